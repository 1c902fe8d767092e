/*
 * Shows a paged list of platform gift entries inside a scroll view and lets a logged-in user claim
 * one. The first page and each further page are posted to the same endpoint with offset, limit and
 * key, and differ only in request code, which onSuccess uses to either replace redList or append
 * to it. A search restarts from offset 0 with the new key. A claim posts the clicked entry's id,
 * and pRedBean remembers that entry so the success reply can mark it as claimed in place.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.adapter.PlatformRedAdapter;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.List;

public class PlatformRedFragment extends BaseFragment implements OnAdapterClickListener<PlatformRedBean>{
	
	/**
	 * Holds the last entry clicked for claiming; a second click before the first reply arrives
	 * replaces it.
	 */
	private PlatformRedBean pRedBean;
	
	private PlatformRedAdapter redAdapter;
	
	private XScrollTopView scrollTopView;
	private MyListView shopLv;
	
	/**
	 * Paging window: the first page uses offset 0, and a load-more sets offset to the current list
	 * size, so after 10 rows the next request asks for offset 10, limit 10.
	 */
	private int offset = 0;
	private int limit = 10;
	
	private List<PlatformRedBean> redList;
	
	private String key = ""; // 搜索关键字
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_shop_red, null);
		initViews(rootView);
		initData();
		return rootView;
	}
	
	private void initViews(View root) {
		scrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_shop_red);
		// Both pulls start disabled; load-more is switched on only after a full first page
		// arrives.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(false);
		
		View contentView = View.inflate(mActivity, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);
		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
				offset = 0;
				getPlatformRed();
			}
			
			@Override
			public void onLoadMore() {
				// redList is non-null here because load-more is only enabled after a first page of
				// at least limit rows has been parsed into it.
				offset = redList.size();
				getMorePlatformRed();
			}
		});
		
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setDivider(new PaintDrawable(Color.TRANSPARENT));
		// Rows are separated by a transparent 10dp gap instead of a visible divider line.
		shopLv.setDividerHeight(Utils.dip2px(10));
		redAdapter = new PlatformRedAdapter(mActivity);
		redAdapter.setOnAdapterClickListener(this);
		shopLv.setAdapter(redAdapter);
	}
	
	private void initData() {
		offset = 0;
		getPlatformRed();
	}
	
	/** 用于搜索的方法 */
	public void search(String key) {
		this.key = key;
		offset = 0;
		getPlatformRed();
	}

	private void getPlatformRed() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("key", key);
		httpPost(Urls.KEY_STORE_PLATFORMGIFT, Urls.getInstanceUrls().api_store_platformgift, params);
	}
	
	private void getMorePlatformRed() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("key", key);
		// Same endpoint and body as the first page; only the request code differs, and onSuccess
		// appends instead of replacing when it sees this code.
		httpPost(Urls.KEY_STORE_PLATFORMGIFT_MORE, Urls.getInstanceUrls().api_store_platformgift, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_STORE_PLATFORMGIFT: {
			if (resultBean.getStatus() == 0) {
				if(!TextUtils.isEmpty(resultBean.getData())){
					redList = JSON.parseArray(resultBean.getData(), PlatformRedBean.class);
					redAdapter.setData(redList);
					// A full page suggests more rows exist: with limit 10, 10 rows turn load-more
					// on, while 7 rows turn it off.
					if (redList.size() >= limit) {
						scrollTopView.setPullLoadEnable(true);
					}
					else {
						scrollTopView.setPullLoadEnable(false);
					}
				} else {
					// Empty data clears the adapter and stops further paging.
					redAdapter.setData(null);
					scrollTopView.setPullLoadEnable(false);
				}
			}
			else {
				showToast(resultBean.getMsg());
			}
			// The refresh time and stopRefresh run whether the status was success or an error
			// message.
			scrollTopView.setRefreshTime(Utils.getRefreshTime());
			scrollTopView.stopRefresh();
		}break;
		case Urls.KEY_STORE_PLATFORMGIFT_MORE: {
			if (resultBean.getStatus() == 0) {
				if(!TextUtils.isEmpty(resultBean.getData())){
					List<PlatformRedBean> tempList = JSON.parseArray(resultBean.getData(), PlatformRedBean.class);
					// New rows are appended to the existing list and the adapter is told to
					// redraw.
					redList.addAll(tempList);
					redAdapter.notifyDataSetChanged();
				}else{
					// An empty page means the end of the list, so load-more is turned off.
					scrollTopView.setPullLoadEnable(false);
				}
			}
			else {
				showToast(resultBean.getMsg());
			}
			scrollTopView.stopLoadMore();
		}break;
		case Urls.KEY_STORE_MYGIFT: {
			if (resultBean.getStatus() == 0) {
				showToast("领取成功");
				// The claimed entry is marked "1" locally and the list redrawn, without fetching
				// the page again.
				pRedBean.setIsgift("1");
				redAdapter.notifyDataSetChanged();
			}
			else {
				showToast(resultBean.getMsg());
			}
		}break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		// On any failed request only the load-more indicator is stopped.
		scrollTopView.stopLoadMore();
	}

	@Override
	public void onAdapterClick(View v, PlatformRedBean t) {
		// Only a login state of "1" allows a claim; anyone else is sent to LoginActivity, and a
		// null entry is ignored.
		if (UserInfo.getInstance().isLogin().equals("1")) {
			if (t != null) {
				pRedBean = t;
				MyRequestParams params = new MyRequestParams();
				params.addBodyParameter("giftClassId", t.getId());
				httpPost(Urls.KEY_STORE_MYGIFT, Urls.getInstanceUrls().api_store_mygift, params);
			}
		}
		else {
			intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		}
	}
}
