/*
 * Sets up a list of the user's orders filtered by `type`. onCreateView builds the list before
 * initData, which goes through refreshData to reset offset and post the type to the order
 * endpoint. onSuccess, onFailure and loadMoreData are empty here, so orderList and what the list
 * shows depend on overrides. Tapping a row opens YuyueDetailActivity with the order id.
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
import com.bm.meiya.activity.mine.YuyueDetailActivity;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.XListView;

import java.util.List;

public class MyOrderBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Protected, so subclasses can set the filter sent in getMyOrder.
	 */
	protected String type = "待付款";
	protected int offset = 0;// 当前请求数据的位置
	private int limit = 10;// 请求的条数
	protected XListView orderLv;
	protected List<MyOrderBean> orderList;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fg_project, null);
		initViews(v);
		initData();
		return v;
	}

	protected void initViews(View v) {
		orderLv = (XListView) v.findViewById(R.id.lv_project_list);
		// Both pulls stay off in this class.
		orderLv.setPullLoadEnable(false);
		orderLv.setPullRefreshEnable(false);
		orderLv.setOnItemClickListener(this);
	}
	
	protected void initData(){
		refreshData();
	}
	
	/**
	 * Only type is sent, under KEY_PERSONAL_MYORDER.
	 */
	private void getMyOrder() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("type", type);

		httpPost(Urls.KEY_PERSONAL_MYORDER, Urls.getInstanceUrls().api_personal_myorder, params);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter attached to the list; a null item opens nothing.
		MyOrderBean order = (MyOrderBean) parent.getAdapter().getItem(position);
		if (order != null) {
			intent = new Intent(mActivity, YuyueDetailActivity.class);
			intent.putExtra("id", order.getOrderId());
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void refreshData() {
		// Both the first load and any later refresh come through here with offset back at 0.
		offset = 0;
		getMyOrder();
	}

	public void loadMoreData() {

	}
}
