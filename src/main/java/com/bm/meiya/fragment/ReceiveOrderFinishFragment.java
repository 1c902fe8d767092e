/*
 * Shows the completed-orders tab, sending "已完成" as the type. The reply's data is an object whose
 * "btsorder" field holds the order array; it is parsed, given to the adapter, and the row count is
 * reported to the host activity's title slot 1.
 */
package com.bm.meiya.fragment;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.ReceiveOrderActivity;
import com.bm.meiya.adapter.MyOrderAdapter;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveOrderFinishFragment extends ReceiveOrderBaseFragment {
	
	private MyOrderAdapter orderAdapter;

	@Override
	protected void initData() {
		// The type must be set before super.initData, which sends the request.
		type = "已完成";
		super.initData();
		orderAdapter = new MyOrderAdapter(mActivity, 3, true);
		orderLv.setAdapter(orderAdapter);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_WORKERORDER: {
			if(resultBean.getStatus() == 0) {
				try {
					// On a JSONException orderList keeps its previous value, and the adapter is
					// refreshed with that.
					JSONObject object = new JSONObject(resultBean.getData());
					String order = object.optString("btsorder");
					orderList = JSON.parseArray(order, MyOrderBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				orderAdapter.setData(orderList);
				((ReceiveOrderActivity) mActivity).refreshTitle(1, orderAdapter.getCount());
			}
			else {
				showToast(resultBean.getMsg());
			}
		}
		default:
			break;
		}
	}
}
