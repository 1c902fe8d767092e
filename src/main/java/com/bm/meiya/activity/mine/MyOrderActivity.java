/*
 * Lists the user's orders in one state, chosen by the ORDER_STATE extra. The values 0, 1 and 2 map
 * to a status label that serves both as the screen title and as the "type" sent with the order
 * request. The request is sent on every onResume, so the list reloads whenever the screen comes
 * back to the front. Tapping an order opens its detail screen by id.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.MyOrderAdapter;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.XListView;

import java.util.List;

public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private XListView xlv_my_order;
	private List<MyOrderBean> orderList;
	private MyOrderAdapter orderAdapter;
	//0待付款1.未消费2已完成
	private int orderState;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		// A missing extra defaults to 0; a value other than 0, 1 or 2 leaves type null.
		orderState = getIntent().getIntExtra(Constants.ORDER_STATE, 0);
		if (orderState == 0) {
			type = "待付款";
		}
		if (orderState == 1) {
			type = "未消费";
		}
		if (orderState == 2) {
			type = "已完成";
		}
		initView();
		tv_top_title.setText(type);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("type", type);
		httpPost(Urls.KEY_PERSONAL_MYORDER, Urls.getInstanceUrls().
				api_personal_myorder, params);
	}
	private void initView() {
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		xlv_my_order = (XListView) findViewById(R.id.xlv_my_order);
		orderAdapter = new MyOrderAdapter(this, orderState, false);
		xlv_my_order.setAdapter(orderAdapter);
		iv_top_left_return.setOnClickListener(this);
		// Pull-to-refresh and load-more are both off; the list reloads only through onResume.
		xlv_my_order.setPullLoadEnable(false);
		xlv_my_order.setPullRefreshEnable(false);
		xlv_my_order.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYORDER:
			// Status 0 replaces the adapter's data with the parsed MyOrderBean array; otherwise
			// the server message is shown.
			if (resultBean.getStatus()==0) {
				orderList = JSON.parseArray(resultBean.getData(), MyOrderBean.class);
				orderAdapter.setData(orderList);
			}else {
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the list's own adapter so the position is taken as the list counts
		// it; a null item opens nothing.
		MyOrderBean order = (MyOrderBean) parent.getAdapter().getItem(position);
		if (order!=null) {
			intent = new Intent(MyOrderActivity.this,YuyueDetailActivity.class);
			intent.putExtra("id",order.getOrderId());
			startActivity(intent);
		}
	}
}
