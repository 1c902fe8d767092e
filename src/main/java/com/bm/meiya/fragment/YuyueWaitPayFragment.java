/*
 * Lists the user's unpaid bookings in the tab set up by MyOrderBaseFragment. initViews builds the
 * base views first, then attaches a MyOrderAdapter created with 0 as its second argument and sets
 * the type label; onSuccess fills that adapter from the personal-order response.
 */
package com.bm.meiya.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.adapter.MyOrderAdapter;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

/**
 * 我的预约待支付订单
 * 
 */
public class YuyueWaitPayFragment extends MyOrderBaseFragment {
	private MyOrderAdapter orderAdapter;

	@Override
	protected void initViews(View root) {
		super.initViews(root);
		orderAdapter = new MyOrderAdapter(mActivity,0, false);
		orderLv.setAdapter(orderAdapter);
		type = "待付款";
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYORDER:
			// On status 0 only the list is refreshed; unlike the other two order tabs, no host
			// title count is updated. Other statuses show the response's msg.
			if (resultBean.getStatus() == 0) {
				orderList = JSON.parseArray(
						resultBean.getData(), MyOrderBean.class);
				orderAdapter.setData(orderList);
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
