/*
 * Shows an order detail screen titled 订单详情, with the top bar's right-side label blanked and the
 * back arrow closing the screen.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;

public class MyReceiveYuyueDetailActivity extends BaseActivity{
	private TextView tv_top_title,tv_top_right_title;
	private ImageView iv_top_left_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yuyuedetail);
		initView();
		tv_top_title.setText("订单详情");
		// The right label of the shared layout is cleared but keeps its click listener, so a tap
		// on it falls through to the base handler.
		tv_top_right_title.setText("");
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		tv_top_right_title = (TextView) findViewById(R.id.tv_top_right_title);
		tv_top_right_title.setOnClickListener(this);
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
		// Clicks not handled above, such as the right label, reach the base class here.
		super.onClick(v);
	}
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		
	}

	@Override
	protected void onFailure(int requestCode) {
		
	}
}
