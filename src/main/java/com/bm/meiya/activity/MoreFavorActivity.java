/*
 * Shows a list of users who liked content for the user whose id arrives in the "user_id" intent
 * extra. onCreate binds the views, attaches an adapter over an empty list and posts one request,
 * and onSuccess replaces the adapter's data with the parsed reply. initView must run before
 * getData because it fills userId, which getData sends as the "id" parameter.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.FavorAdapter;
import com.bm.meiya.bean.FavorBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

import java.util.ArrayList;
import java.util.List;

public class MoreFavorActivity extends BaseActivity {

	private TextView tv_top_title;
	private ImageView iv_top_left_return;
	private ListView lv_fensi_list;
	private List<FavorBean> list;
	private FavorAdapter mAdapter;
	
	/**
	 * Set from the intent in initView; stays null if the caller gave no extra.
	 */
	public String userId;//用户id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_fensi);
		initView();
		tv_top_title.setText("点赞");
		list = new ArrayList<FavorBean>();
		// The adapter starts empty so the list renders at once; the reply to getData later swaps
		// in the real rows.
		mAdapter = new FavorAdapter(this, list);
		lv_fensi_list.setAdapter(mAdapter);
		getData();
	}


	private void getData() {
		MyRequestParams myRequestParams = new MyRequestParams();
		myRequestParams.addBodyParameter("id", userId);// 封装请求的所有参数和参数值

		httpPost(Urls.KEY_ARTICLE_HISFANS, Urls.getInstanceUrls().api_article_hisfans, myRequestParams);
	}
	
	private void initView() {
		userId = getIntent().getStringExtra("user_id");
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		lv_fensi_list = (ListView) findViewById(R.id.lv_fensi_list);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

		switch (requestCode) {
		case Urls.KEY_ARTICLE_HISFANS:
			
			if (resultBean.getStatus() != 0) {
				showToast(resultBean.getMsg());
			} else {
				// A zero status means success; the data string is a JSON array parsed into
				// FavorBean items, which also replaces the list field.
				list = JSON.parseArray(resultBean.getData(), FavorBean.class);
				mAdapter.setDataList(list);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	
}
