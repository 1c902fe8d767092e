/*
 * Shows a grid of projects filtered by area, sort order, keyword and tag, fetched ten at a time
 * from one of two endpoints picked by the intent's "type" extra. The filter fields type, areaId,
 * searchStr, label and orderType are shared state that getAllProject and getMoreProject copy into
 * every request. Changing any filter calls getAllProject, which restarts at offset 0. onSuccess
 * routes replies by request code: first-page codes replace projectList, the _MORE codes append to
 * it, and the city code caches the district list and opens its popup. One popup builder serves
 * both the area and the order list, and popType records which one it is showing.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.HomeDateAdapter;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目标签
 * 
 */
public class SearchItemActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageView orderIv, areaIv;
	private TextView orderTv, areaTv;
	private EditText inputEt;
	private LinearLayout optLl;

	private XScrollTopView scrollTopView;
	private MyGridView itemLv;

	/**
	 * offset is the start index sent to the server and limit is the page size; after a first page
	 * of 10, load more sends offset 10.
	 */
	private int offset = 0;
	private int limit = 10;

	private List<OptionBean> areaList;
	private List<OptionBean> orderList;

	private PopupWindow popup;
	private HomeDateAdapter projectAdapter;
	private List<ProjectBean> projectList;

	/**
	 * type and areaId travel together: "城市" goes with a city name, and "区域" goes with a district
	 * id picked from the popup.
	 */
	private String type = "城市";
	private String areaId = "北京市";
	private String searchStr = "";
	private String orderType = "距离";
	private String label = "";

	private int popType = 0;// 0地区，1排序
	/**
	 * Chooses the endpoint: 0 uses the order endpoint and any other value the discount endpoint;
	 * it is set from the intent's "type" extra.
	 */
	private int itemType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_discount_item);
		initViews();
		initData();

	}

	private void initViews() {

		
		optLl = (LinearLayout) findViewById(R.id.ll_discount_opt);
		areaTv = (TextView) findViewById(R.id.tv_discount_area);
		areaIv = (ImageView) findViewById(R.id.iv_discount_area);
		orderTv = (TextView) findViewById(R.id.tv_discount_order);
		orderIv = (ImageView) findViewById(R.id.iv_discount_order);
		inputEt = (EditText) findViewById(R.id.et_item_search);

		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_item_main);
		// Load more starts off and is turned on only after a first page comes back full.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(false);
		View contentView = View.inflate(this, R.layout.l_single_gridview, null);
		scrollTopView.setView(contentView);

		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

			@Override
			public void onRefresh() {
				offset = 0;
				getAllProject();
			}

			@Override
			public void onLoadMore() {

				// The next page starts after the items already held; load more is enabled only
				// after a first page has set projectList.
				offset = projectList.size();
				getMoreProject();
			}
		});
		itemLv = (MyGridView) contentView.findViewById(R.id.lv_scroll_to_top);
		projectAdapter = new HomeDateAdapter(this);
		itemLv.setAdapter(projectAdapter);
		itemLv.setOnItemClickListener(this);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.ll_discount_area).setOnClickListener(this);
		findViewById(R.id.ll_discount_order).setOnClickListener(this);
		findViewById(R.id.iv_item_search).setOnClickListener(this);

	}

	private void initData() {

		String tagId = getIntent().getStringExtra("tagId");
		label = getIntent().getStringExtra("label");
		itemType = getIntent().getIntExtra("type", 0);
		searchStr = getIntent().getStringExtra("search");
		inputEt.setText(searchStr);
		if (TextUtils.isEmpty(label)) {
			label = "";
		}
		if (TextUtils.isEmpty(searchStr)) {
			searchStr = "";
		}
		if (tagId == null) {
			tagId = "";
		}
		// The label sent with each request is the tagId extra, or empty when that extra is absent.
		label = tagId;
		type = "城市";
		// Starts on the whole city, the same value that the popup's first area entry restores.
		areaId = Constants.city;

		// 排序
		orderList = new ArrayList<OptionBean>();
		OptionBean optBean = new OptionBean();
		optBean.setName("离我最近");
		optBean.setCheck(true);
		orderList.add(optBean);

		OptionBean optBean1 = new OptionBean();
		optBean1.setName("最新发布");
		orderList.add(optBean1);

		OptionBean optBean2 = new OptionBean();
		optBean2.setName("销量最高");
		orderList.add(optBean2);

		OptionBean optBean3 = new OptionBean();
		optBean3.setName("价格最低");
		orderList.add(optBean3);

		getAllProject();
	}

	/**
	 * Builds a new popup and adapter on each call; the checked state lives in the OptionBean
	 * items, so the selection survives between openings.
	 */
	private void showSelectPopupWindow(final List<OptionBean> optList) {

		View convertView = View.inflate(this, R.layout.dg_select_list, null);
		popup = new PopupWindow(convertView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		ListView optLv = (ListView) convertView
				.findViewById(R.id.lv_select_list);
		final ShopOptAdapter shopAdapter = new ShopOptAdapter(this, optList);
		optLv.setAdapter(shopAdapter);
		optLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				OptionBean select = (OptionBean) parent.getAdapter().getItem(
						position);
				// popType is read when an item is clicked, which is after onClick or showAreaPop
				// has set it.
				if (popType == 0) {
					if (areaList != null) {
						for (OptionBean option : areaList) {
							option.setCheck(false);
						}
					}
					// Position 0 of the area list is the entry prepended in onSuccess, which maps
					// back to the whole city.
					if (position == 0) {
						type = "城市";
						areaId = Constants.city;
					} else {
						type = "区域";
						areaId = select.getId();
					}
					areaTv.setText(select.getName());
				} else {
					if (orderList != null) {
						for (OptionBean option : orderList) {
							option.setCheck(false);
						}
					}
					// Positions 0 to 3 follow the order of the options built in initData.
					if (position == 0) {
						orderType = "距离";
					} else if (position == 1) {
						orderType = "时间";
					} else if (position == 2) {
						orderType = "销量";
					} else if (position == 3) {
						orderType = "价格";
					}
					orderTv.setText(select.getName());
				}
				// All flags are cleared first, so exactly one option in the list stays checked.
				select.setCheck(true);
				shopAdapter.notifyDataSetChanged();
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
				// Any pick reloads from the first page with the new filter.
				getAllProject();
			}
		});
		popup.showAsDropDown(optLl, 0, 5);
		// Dismissal resets both headers, whichever one was highlighted.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				areaTv.setTextColor(getResources().getColor(R.color.color_333333));
				areaIv.setImageResource(R.drawable.icon_choose_arrow_down);

				orderTv.setTextColor(getResources().getColor(R.color.color_333333));
				orderIv.setImageResource(R.drawable.icon_choose_arrow_down);
			}
		});
	}

	private void getAllProject() {

		// Resetting here means every caller gets the first page, including a refresh that has
		// already set it.
		offset = 0;
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("label", label);
		params.addBodyParameter("order", orderType);
		if (itemType == 0) {
			httpPost(Urls.KEY_PROJECT_ORDER,
					Urls.getInstanceUrls().api_project_order, params);
		} else {
			httpPost(Urls.KEY_PROJECT_DISCOUNT,
					Urls.getInstanceUrls().api_project_discount, params);
		}

	}

	/**
	 * Sends the offset set in onLoadMore and uses the _MORE request codes, so onSuccess appends
	 * instead of replacing.
	 */
	private void getMoreProject() {

		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("label", label);
		params.addBodyParameter("order", orderType);
		if (itemType == 0) {
			httpPost(Urls.KEY_PROJECT_ORDER_MORE,
					Urls.getInstanceUrls().api_project_order, params);
		} else {
			httpPost(Urls.KEY_PROJECT_DISCOUNT_MORE,
					Urls.getInstanceUrls().api_project_discount, params);
		}
	}

	/**
	 * Fetches the districts of Constants.city; the reply builds areaList and opens the area popup.
	 */
	private void getAllArea() {

		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("city", Constants.city);
		httpPost(Urls.KEY_PUBLIC_GETCITY, Urls.getInstanceUrls().api_public_getcity,
				params);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_item_search:

			// The trimmed text becomes the key for all later requests, paging included.
			searchStr = inputEt.getText().toString().trim();
			getAllProject();
			Utils.hiddenKeyboard(this);
			break;
		case R.id.ll_discount_area:

			// Districts are fetched once: the first tap shows the popup from onSuccess, and later
			// taps reuse the cached list.
			if (areaList == null) {
				getAllArea();
			} else {
				showAreaPop();
			}

			break;
		case R.id.ll_discount_order:

			showSelectPopupWindow(orderList);
			orderTv.setTextColor(getResources().getColor(
					R.color.btn_bg_green));
			orderIv.setImageResource(R.drawable.icon_choose_arrow_up);
			popType = 1;
			break;
		default:
			break;
		}
	}

	private void showAreaPop() {
		showSelectPopupWindow(areaList);
		areaTv.setTextColor(getResources().getColor(
				R.color.btn_bg_green));
		areaIv.setImageResource(R.drawable.icon_choose_arrow_up);
		popType = 0;
	}
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

		switch (requestCode) {
		case Urls.KEY_PROJECT_ORDER:
		case Urls.KEY_PROJECT_DISCOUNT:

			// A first-page reply replaces the whole list rather than appending to it.
			if (resultBean.getStatus() == 0) {
				projectList = JSON.parseArray(resultBean.getData(),
						ProjectBean.class);
				Log.i(TAG, projectList.toString());
				projectAdapter.setData(projectList);

				// A full page means more may exist: 10 of 10 enables load more, while 7 of 10
				// disables it.
				if (projectList.size() >= limit) {
					scrollTopView.setPullLoadEnable(true);
				} else {
					scrollTopView.setPullLoadEnable(false);
				}

				// The empty-result toast appears only when a keyword was entered.
				if (!TextUtils.isEmpty(searchStr) && projectList.size() == 0) {
					showToast("很抱歉，没有符合条件的内容！");
				}
				scrollTopView.setRefreshTime(Utils.getRefreshTime());
			} else {

				showToast(resultBean.getMsg());
			}
			// The refresh is stopped in both branches, so an error reply also ends the refresh
			// indicator.
			scrollTopView.stopRefresh();
			break;
		case Urls.KEY_PROJECT_ORDER_MORE:
		case Urls.KEY_PROJECT_DISCOUNT_MORE:
			if (resultBean.getStatus() == 0) {
				// Empty data means no further pages, so load more is turned off; otherwise the
				// page is appended and the adapter notified.
				if (!TextUtils.isEmpty(resultBean.getData())) {
					List<ProjectBean> tempList = JSON.parseArray(
							resultBean.getData(), ProjectBean.class);
					projectList.addAll(tempList);
					projectAdapter.notifyDataSetChanged();
				} else {
					scrollTopView.setPullLoadEnable(false);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			scrollTopView.stopLoadMore();
			break;
		case Urls.KEY_PUBLIC_GETCITY:
			if (resultBean.getStatus() == 0) {
				areaList = JSON.parseArray(resultBean.getData(),
						OptionBean.class);
				// A null parse becomes an empty list so the "全部区域" entry can still be added at
				// position 0, checked by default.
				if (areaList == null) {
					areaList = new ArrayList<OptionBean>();
				}
				OptionBean optBean = new OptionBean();
				optBean.setName("全部区域");
				optBean.setCheck(true);
				areaList.add(0, optBean);

				showAreaPop();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Opens the project detail with its name, id and image field as extras.
		ProjectBean project = (ProjectBean) parent.getAdapter().getItem(position);
		if (project != null) {
			intent = new Intent(this, ItemDetailActivity.class);
			intent.putExtra("name", project.getName());
			intent.putExtra("id", project.getId());
			intent.putExtra("icon", project.getImgs());
			startActivity(intent);
		}
	}
}
