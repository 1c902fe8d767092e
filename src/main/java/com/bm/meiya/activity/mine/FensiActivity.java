/*
 * Lists a user's fans by posting a userId to the fans endpoint under request code 2010 and feeding
 * the parsed MyFanBean list into a FensiAdapter. The id comes from the user_id intent extra, read
 * in initView, and falls back to the signed-in user's id when that extra is empty, so initView
 * must run before getData.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.FensiAdapter;
import com.bm.meiya.bean.MyFanBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FensiActivity extends BaseActivity {
	/**
	 * Set from the user_id extra; empty or absent means the signed-in user.
	 */
	public String userId;
	private TextView tv_top_title;
	private ImageView iv_top_left_return;
	private ListView lv_fensi_list;
	private FensiAdapter mAdapter;
	private List<MyFanBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_fensi);
		initView();
		tv_top_title.setText("粉丝");
		// The adapter starts on an empty list so the ListView can be attached before the reply
		// arrives.
		list = new ArrayList<MyFanBean>();
		mAdapter = new FensiAdapter(this, list);
		lv_fensi_list.setAdapter(mAdapter);
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string.
		if(!TextUtils.isEmpty(userId)){
			params.addBodyParameter("userId", userId);
		}else {
			params.addBodyParameter("userId", UserInfo.getInstance().getId());
		}
		// 2010 is the request code that onSuccess matches.
		httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_MYFUN, params);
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
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case 2010:
			if (resultBean.getStatus() == 0) {
				// The parsed list replaces the field and reaches the adapter through setDataList,
				// instead of the list given to the adapter's constructor being changed.
				list = JSON.parseArray(resultBean.getData(), MyFanBean.class);
				mAdapter.setDataList(list);
			} else {
				showToast(resultBean.getMsg());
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
