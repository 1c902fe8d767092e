/*
 * Base for the store's received-order tabs: it inflates the list, disables both pulls and sends
 * the order request for ReceiveOrderActivity.storeId with the current type. Subclasses set type in
 * initData before calling super, because super.initData sends the request, and they handle the
 * reply in onSuccess. Tapping a row opens YuyueDetailActivity for that order.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bm.meiya.R;
import com.bm.meiya.activity.ReceiveOrderActivity;
import com.bm.meiya.activity.mine.YuyueDetailActivity;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.XListView;

import java.util.List;

public class ReceiveOrderBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	protected XListView orderLv;
	
	/**
	 * Order status sent with the request; subclasses overwrite it before the first request.
	 */
	protected String type = "未消费";
	
	protected int offset = 0;
	
	private int limit = 10;
	
	protected List<MyOrderBean> orderList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_project, null);
		initViews(rootView);
		// initData runs after initViews because subclasses attach their adapter to orderLv there.
		initData();
		return rootView;
	}

	protected void initViews(View root) {
		orderLv = (XListView) root.findViewById(R.id.lv_project_list);
		orderLv.setPullLoadEnable(false);
		orderLv.setPullRefreshEnable(false);
		orderLv.setOnItemClickListener(this);
	}
	
	protected void initData() {
		refreshData();
	}
	
	private void getMyOrder() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("type", type);
		// The store id is read from ReceiveOrderActivity's static field each time a request is
		// built.
		params.addBodyParameter("storeId", ReceiveOrderActivity.storeId);
		httpPost(Urls.KEY_PERSONAL_WORKERORDER, Urls.getInstanceUrls().api_personal_workerorder, params);
	}

	/**
	 * Left empty so each subclass parses the reply in its own onSuccess.
	 */
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		
	}

	@Override
	protected void onFailure(int requestCode) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyOrderBean order = (MyOrderBean) parent.getAdapter().getItem(position);
		if(order != null) {
			intent = new Intent(mActivity, YuyueDetailActivity.class);
			intent.putExtra("id", order.getOrderId());
			// "from" = "store" is passed along with the order id so the detail screen receives the
			// store context.
			intent.putExtra("from", "store");
			mActivity.startActivity(intent);
		}
	}
	
	/**
	 * Resets paging to the start and requests the order list again.
	 */
	@Override
	public void refreshData() {
		offset = 0;
		getMyOrder();
	}
	
	public void loadMoreData() {
	}
}
