/*
 * Verifies an order by the code the user types. The OK button rejects empty input with a toast;
 * otherwise it posts the code. A status-0 reply is parsed into MyOrderDetailBean, and its id is
 * shown as confirmed; any other status shows the server message.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.bean.MyOrderDetailBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

/**
 * 核单
 */
public class CheckOrderActivity extends BaseActivity{
	private EditText inputEt;
	/**
	 * Read when OK is tapped and kept in this field because check builds its request from it.
	 */
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_check_order);
		initViews();
	}
	
	private void initViews() {
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_check_ok).setOnClickListener(this);
		inputEt = (EditText) findViewById(R.id.et_input_code);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_check_ok:
			code = inputEt.getText().toString();
			// Empty input stops here with a prompt and no request. The text is not trimmed, so
			// input made only of spaces still gets through.
			if(TextUtils.isEmpty(code)) {
				showToast("请输入订单号");
				break;
			}
			check();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 核单
	 */
	private void check() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("code", code);
		httpPost(Urls.KEY_BTSORDER_CONSUME, Urls.getInstanceUrls().api_btsOrder_consume, params);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_BTSORDER_CONSUME:
			if(resultBean.getStatus() == 0){
				MyOrderDetailBean order = JSON.parseObject(resultBean.getData(), MyOrderDetailBean.class);
				showToast("订单 "+order.getId()+"已核单成功！");
			}else 
				showToast(resultBean.getMsg());
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onFailure(int requestCode) {
		
	}
}
