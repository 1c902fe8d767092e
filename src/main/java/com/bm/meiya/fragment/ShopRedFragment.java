/*
 * Shows a paged list of ShopRedBean rows from the store gift endpoint, filtered by a search key
 * that search sets. getShopRed asks for the first page, and its reply (KEY_STORE_GIFT) replaces
 * the list. getShopRedMore asks from offset redList.size(), and its reply (KEY_STORE_GIFT_MORE)
 * appends. Pull-to-refresh is turned off, so the first page is loaded by initData, which runs on
 * creation and again from search. Tapping a row opens the shop detail screen for that row's store
 * id.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.adapter.SearchShopAdapter;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.List;

/**
 * 店铺红包
 */
public class ShopRedFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private XScrollTopView scrollTopView;
	private MyListView shopLv;
	private SearchShopAdapter shopAdapter;
	/**
	 * offset is the index of the next row to request and limit is the page size. A full page of 10
	 * turns load-more on.
	 */
	private int offset = 0, limit = 10;
	private List<ShopRedBean> redList;
	/**
	 * Sent as "key". It starts empty and is replaced only by search.
	 */
	private String key = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_shop_red, null);
		initViews(rootView);
		initData();
		return rootView;
	}

	private void initViews(View root) {
		scrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_shop_red);
		scrollTopView.setPullLoadEnable(false);
		// Pull-to-refresh is off here, unlike load-more, which onSuccess can turn on later.
		scrollTopView.setPullRefreshEnable(false);
		View contentView = View.inflate(mActivity, R.layout.l_single_listview,
				null);
		scrollTopView.setView(contentView);
		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getShopRed();
			}

			@Override
			public void onLoadMore() {
				// Continues after the rows shown. For example, 20 rows gives offset 20.
				offset = redList.size();
				getShopRedMore();
			}
		});
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setBackgroundResource(R.color.white);
		shopAdapter = new SearchShopAdapter(mActivity);
		shopLv.setAdapter(shopAdapter);
		shopLv.setOnItemClickListener(this);

	}

	private void initData() {
		offset = 0;
		getShopRed();
	}

	/**
	 * Replaces the key and reloads from offset 0 through initData.
	 */
	public void search(String searchKey) {
		this.key = searchKey;
		initData();
	}

	/*
	 * 拉取店铺红包列表（偏移--limit 10）
	 */
	private void getShopRed() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("key", key);
		httpPost(Urls.KEY_STORE_GIFT, Urls.getInstanceUrls().api_store_gift,
				params);
	}

	/*
	 * 获取更多
	 */
	private void getShopRedMore() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("key", key);
		httpPost(Urls.KEY_STORE_GIFT_MORE,
				Urls.getInstanceUrls().api_store_gift, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_STORE_GIFT:
			if (resultBean.getStatus() == 0) {
				// Empty data means no shop matches: the list is emptied and load-more turned off.
				if (!TextUtils.isEmpty(resultBean.getData())) {
					// A first-page reply replaces the list that later pages are added to.
					redList = JSON.parseArray(resultBean.getData(),
							ShopRedBean.class);
					shopAdapter.setData(redList);
					// A page of 10 rows enables load-more, and fewer disables it.
					if (redList.size() >= limit) {
						scrollTopView.setPullLoadEnable(true);
					} else {
						scrollTopView.setPullLoadEnable(false);
					}
				} else {
					shopAdapter.setData(null);
					scrollTopView.setPullLoadEnable(false);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			scrollTopView.setRefreshTime(Utils.getRefreshTime());
			scrollTopView.stopRefresh();
			break;
		case Urls.KEY_STORE_GIFT_MORE:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					List<ShopRedBean> tempList = JSON.parseArray(
							resultBean.getData(), ShopRedBean.class);
					// Any non-empty data string is parsed and appended. Load-more is turned off
					// only when the data string is empty.
					redList.addAll(tempList);
					shopAdapter.notifyDataSetChanged();
				} else {
					scrollTopView.setPullLoadEnable(false);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			scrollTopView.stopLoadMore();
			break;
		default:
			break;
		}
	}

	protected void onFailure(int requestCode) {
		scrollTopView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopRedBean redBean = (ShopRedBean) parent.getAdapter().getItem(
				position);
		if (redBean != null) {
			intent = new Intent(mActivity, ShopDetailActivity.class);
			// These rows are opened by getStoreId, not by their own id.
			intent.putExtra("id", redBean.getStoreId());
			startActivity(intent);
		}
	}
}
