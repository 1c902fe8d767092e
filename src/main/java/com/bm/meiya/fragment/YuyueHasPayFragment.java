/*
 * Lists the user's paid but not yet used bookings in the tab set up by MyOrderBaseFragment.
 * initViews builds the base views first, then attaches a MyOrderAdapter created with 1 as its
 * second argument and sets the type label; onSuccess fills that adapter from the personal-order
 * response.
 */
package com.bm.meiya.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.mine.MyReceiveYuYueActivity;
import com.bm.meiya.adapter.MyOrderAdapter;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

/**
 * 我的预约待消费订单
 * 
 */
public class YuyueHasPayFragment extends MyOrderBaseFragment {
	private MyOrderAdapter orderAdapter;

	@Override
	protected void initViews(View root) {
		super.initViews(root);
		orderAdapter = new MyOrderAdapter(mActivity,1, false);
		orderLv.setAdapter(orderAdapter);
		type = "未消费";
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYORDER:
			// Status 0 means the data string is parsed into the shared orderList; any other status
			// shows the response's msg as a toast.
			if (resultBean.getStatus() == 0) {
				orderList = JSON.parseArray(
						resultBean.getData(), MyOrderBean.class);
				orderAdapter.setData(orderList);
				// Only when hosted by MyReceiveYuYueActivity is the title at index 0 updated with
				// the number of loaded orders.
				if (mActivity instanceof MyReceiveYuYueActivity) {
					((MyReceiveYuYueActivity) mActivity).refreshTitle(0, orderAdapter.getCount());
				}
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
