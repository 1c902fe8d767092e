/*
 * Asks a user to confirm joining a shop, in one of two modes taken from the intent's "type" extra.
 * Mode 1 says the user must be a barber and offers a button to apply for that. Mode 2 shows
 * confirm and cancel buttons. Confirming posts the store id held in ShopDetailActivity's static
 * storeId field, so that screen must have set it first.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

public class JoinShopActivity extends BaseActivity{

	private TextView msgTv;
	private Button applyBtn;
	private LinearLayout optLl;
	private int type = 0;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_join_shop);
		initViews();
		initData();
	}
	private void initViews() {
		msgTv = ((TextView)findViewById(R.id.tv_join_shop_msg));
		applyBtn = ((Button)findViewById(R.id.btn_join_shop_apply));
		optLl = ((LinearLayout)findViewById(R.id.ll_join_shop_opt));
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_join_shop_cancel).setOnClickListener(this);
		findViewById(R.id.btn_join_shop_join).setOnClickListener(this);
		applyBtn.setOnClickListener(this);
	}

	private void initData() {
		// Type defaults to 1, the mode that requires barber status. A type other than 1 or 2
		// leaves the layout's own visibility unchanged.
		type = getIntent().getIntExtra("type", 1);
		// The name is used only in the success message after joining.
		name = getIntent().getStringExtra("name");

		if(type == 1){
			msgTv.setText("必须为理发师身份才可以加入此店");
			applyBtn.setVisibility(View.VISIBLE);
			optLl.setVisibility(View.GONE);
		}else if(type == 2){
			msgTv.setText("您确认要加入该理发店吗？");
			applyBtn.setVisibility(View.GONE);
			optLl.setVisibility(View.VISIBLE);
		}

	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_join_shop_apply:
			startActivity(ApplyforMfsActivity.class);
			break;
		case R.id.btn_join_shop_cancel:
			finish();
			break;
		case R.id.btn_join_shop_join:
			joinShop();
			break;
		}
	}

	/**
	 * Reads the store id from ShopDetailActivity's static field and not from this intent, so it
	 * sends whatever store was last set there.
	 */
	private void joinShop() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("storeId", ShopDetailActivity.storeId);
		httpPost(Urls.KEY_WORKER_WORKESTORE, Urls.getInstanceUrls().api_worker_workStore, params);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch(requestCode){
		case Urls.KEY_WORKER_WORKESTORE:
			if (resultBean.getStatus() == 0) {
				// After a successful submit, both the apply button and the confirm row are hidden,
				// so the request can't be sent twice from this screen.
				msgTv.setText("已将申请资料提交至理发店"+ name +"，请您耐心等待审核结果！");
				applyBtn.setVisibility(View.GONE);
				optLl.setVisibility(View.GONE);
				showToast(resultBean.getMsg());
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}

	}

	@Override
	protected void onFailure(int requestCode) {
	}
}
