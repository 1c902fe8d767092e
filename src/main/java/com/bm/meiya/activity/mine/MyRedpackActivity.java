/*
 * Shows the user's red packets. onCreate sends one POST for the gift list, and onSuccess either
 * fills the list adapter from the reply or shows the server's message.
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
import com.bm.meiya.adapter.MyRedPackAdapter;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

public class MyRedpackActivity extends BaseActivity{
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private ListView lv_redpack_list;
	private MyRedPackAdapter redAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_redpack);
		initView();
		tv_top_title.setText("我的红包");
		initData();
	}
	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		lv_redpack_list = (ListView) findViewById(R.id.lv_redpack_list);
		redAdapter = new MyRedPackAdapter(this);
		lv_redpack_list.setAdapter(redAdapter);
	}
	private void initData() {
		MyRequestParams params = new MyRequestParams();
		// Sends no extra parameters; the reply comes back in onSuccess under KEY_PERSONAL_MYGIFT.
		httpPost(Urls.KEY_PERSONAL_MYGIFT, Urls.getInstanceUrls().
				api_personal_mygift, params);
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
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYGIFT:
			// On status 0, an empty data string is skipped and the adapter stays as it was;
			// otherwise the data is parsed as an array of PlatformRedBean. Any other status shows
			// the message.
			if (resultBean.getStatus()==0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					redAdapter.setData(JSON.parseArray(resultBean.getData(), 
							PlatformRedBean.class));
				}
			}else {
				showToast(resultBean.getMsg());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	protected void onFailure(int requestCode) {

	}

}
