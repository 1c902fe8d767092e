/*
 * Shows a searchable, filterable list of shops and opens a shop's detail screen when a row is
 * tapped. initData reads the search text from the launching Intent, builds the four sort options
 * and loads the first page. After that, each search-button tap, area or sort choice, or pull to
 * refresh resets offset to 0 and calls getAllShops again, while pull-up calls getMoreShops from
 * the current list size. Both requests post the same filter fields held in type, areaId,
 * searchStr, orderType and the red checkbox, and onSuccess tells them apart by request code to
 * replace or append the list. The area list is fetched on the first tap of the area tab and kept
 * for later popups.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SearchShopAdapter;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView.IXScrollViewListener;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends BaseActivity implements OnItemClickListener {
	/** 顶部以及头布局 **/
	private ImageView backIv;
	/**
	 * Row holding the area and sort tabs; popups drop down just below it.
	 */
	private LinearLayout optLl;
	private TextView areaTv, orderTv;
	private ImageView areaIv, orderIv;
	private EditText inputEt;
	private XScrollTopView scrollTopView;

	/** 列表 **/
	private SearchShopAdapter shopAdapter;
	private MyListView shopLv;
	/**
	 * offset is the row index of the next page to request and limit is the page size; limit is
	 * also the threshold that decides whether pull-up loading is enabled after a fresh load.
	 */
	private int offset = 0, limit = 10;
	/**
	 * Rows currently shown; each fresh load replaces it, and each more-page reply appends to it
	 * and then notifies the adapter.
	 */
	private List<ShopRedBean> redList;

	/** 筛选 **/
	private List<OptionBean> areaList;
	/**
	 * Reassigned on every popup show, so it refers to the most recent popup.
	 */
	private PopupWindow popup;
	/**
	 * type and areaId are sent as the type and id filters: either the whole city by name, or one
	 * area by its id.
	 */
	private String type = "城市", areaId = "北京市";
	private List<OptionBean> orderList;
	/**
	 * searchStr is sent as the key filter; orderType is the sort value sent as order, one of the
	 * four set by the sort popup's click handler.
	 */
	private String searchStr = "", orderType = "距离";
	private CheckBox redCb;

	/** 0:区域  1：排序  **/
	private int popType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_main_shop);
		initViews();
		initData();
	}
	private void initViews() {
		backIv = (ImageView)findViewById(R.id.iv_title_back);
		backIv.setVisibility(View.VISIBLE);
		optLl = (LinearLayout)findViewById(R.id.ll_shop_opt);
		areaTv = (TextView)findViewById(R.id.tv_shop_area);
		areaIv = (ImageView)findViewById(R.id.iv_shop_area);
		orderTv = (TextView) findViewById(R.id.tv_shop_order);
		orderIv = (ImageView) findViewById(R.id.iv_shop_order);
		inputEt = (EditText) findViewById(R.id.et_shop_input);
		redCb = (CheckBox) findViewById(R.id.cb_shop_red);
		redCb.setVisibility(View.VISIBLE);

		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_shop_main);
		// Pull-up loading starts disabled and is switched on only once a fresh load returns a full
		// page.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(true);
		View contentView = View.inflate(this, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);
		scrollTopView.setIXScrollViewListener(new IXScrollViewListener() {
			@Override
			public void onRefresh() {
				offset = 0; getAllShops();
			}
			@Override
			public void onLoadMore() {
				// Continues from the number of rows already shown: with 20 rows listed, the next
				// request asks for offset 20.
				offset = redList.size();
				getMoreShops();
			}
		});
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setBackgroundResource(R.color.white);
		shopAdapter = new SearchShopAdapter(this);
		shopLv.setAdapter(shopAdapter);
		shopLv.setOnItemClickListener(this);

		// These clicks are handled in onClick below.
		findViewById(R.id.ll_shop_area).setOnClickListener(this);
		findViewById(R.id.ll_shop_order).setOnClickListener(this);
		findViewById(R.id.iv_item_search).setOnClickListener(this);
		backIv.setOnClickListener(this);
	}

	private void initData() {
		searchStr = getIntent().getStringExtra("search");
		// A missing or empty search extra leaves the input field blank.
		if (!TextUtils.isEmpty(searchStr)) {
			inputEt.setText(searchStr);
		}

		type = "城市";
		// Starts filtered to the whole current city.
		areaId = Constants.city;
		orderList = new ArrayList<OptionBean>();
		// Sort options in the order the popup shows them; positions 0 to 3 map to the order values
		// set in the popup's click handler, and the first starts checked to match the initial
		// orderType.
		OptionBean optBean = new OptionBean(); optBean.setName("离我最近"); optBean.setCheck(true); orderList.add(optBean);
		optBean = new OptionBean(); optBean.setName("最新发布"); orderList.add(optBean);
		optBean = new OptionBean(); optBean.setName("销量最高"); orderList.add(optBean);
		optBean = new OptionBean(); optBean.setName("价格最低"); orderList.add(optBean);
		getAllShops();
	}

	/**
	 * 商品列表
	 */
	private void getAllShops() {
		// This sends the same filters as getMoreShops, so appended pages follow the same query.
		// Only the request code differs: 1026 replaces the list and 1027 appends to it.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("limit", limit+"");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("order", orderType);
		if (redCb.isChecked()) {
			params.addBodyParameter("isgift", "1");
		} else {
			params.addBodyParameter("isgift", "0");
		}
		httpPost(Urls.KEY_STORE_INDEX, Urls.getInstanceUrls().api_store_index, params);
	}

	/**
	 * 加载更多商品列表
	 */
	private void getMoreShops() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("limit", limit+"");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("order", orderType);
		if (redCb.isChecked()) {
			params.addBodyParameter("isgift", "1");
		} else {
			params.addBodyParameter("isgift", "0");
		}
		// Same endpoint as getAllShops but a different request code, so onSuccess appends instead
		// of replacing.
		httpPost(Urls.KEY_STORE_INDEX_MORE, Urls.getInstanceUrls().api_store_index, params);
	}

	/**
	 * 商圈列表
	 */
	private void getAllArea() {
		MyRequestParams params = new MyRequestParams();
		// Asks for the areas of the current city; the reply is handled under KEY_PUBLIC_GETCITY in
		// onSuccess, which then opens the area popup.
		params.addBodyParameter("city", Constants.city);
		httpPost(Urls.KEY_PUBLIC_GETCITY, Urls.getInstanceUrls().api_public_getcity, params);
	}

	private void showSelectPopupWindow(List<OptionBean> optList) {
		// 界面
		View convertView = View.inflate(this, R.layout.dg_select_list, null);
		// A new popup with a fresh adapter is built on each show, so check marks stored on the
		// OptionBean items carry over from one show to the next.
		popup = new PopupWindow(convertView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT)); // 设置背景
		popup.setOutsideTouchable(true); // 设置点击外部区域可以消失
		popup.setFocusable(true); // 设置获得焦点

		// 注册监听器
		ListView optLv = (ListView) convertView.findViewById(R.id.lv_select_list);
		optLv.setAdapter(new ShopOptAdapter(this, optList));
		optLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				OptionBean select = (OptionBean) parent.getAdapter().getItem(position);
				// The caller sets popType right after this method returns, before any row can be
				// tapped, so it tells which list this popup shows.
				if (popType == 0) {
					if (areaList != null) {
						for (OptionBean option : areaList) {
							option.setCheck(false);
						}
					}
					// Row 0 of the area list is the all-areas entry prepended in onSuccess, so it
					// selects the whole city by name rather than an area id.
					if (position == 0) {
						type = "城市";
						areaId = Constants.city;
					} else {
						type = "区域";
						areaId = select.getId();
					}
				} else {
					if (orderList != null) {
						for (OptionBean option : orderList) {
							option.setCheck(false);
						}
					}
					// Positions follow orderList: 0 nearest, 1 newest, 2 best-selling, 3 cheapest.
					if (position == 0){
						orderType = "距离";
					}else if(position == 1){
						orderType = "时间";
					}else if(position == 2){
						orderType = "销量";
					}else if(position == 3){
						orderType = "价格";
					}
				}
				// Only the tapped option ends up checked, since the loop above cleared the whole
				// list first.
				select.setCheck(true);
				shopAdapter.notifyDataSetChanged();

				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
				// 重新获取数据
				offset = 0; getAllShops();
			}
		});
		// 设置显示的位置
		popup.showAsDropDown(optLl, 0, 5);
		// Whichever tab opened the popup, dismissing it resets both tabs to the normal colour and
		// down arrow.
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				areaTv.setTextColor(getResources().getColor(R.color.color_333333));
				areaIv.setImageResource(R.drawable.icon_choose_arrow_down);
				orderTv.setTextColor(getResources().getColor(R.color.color_333333));
				orderIv.setImageResource(R.drawable.icon_choose_arrow_down);
			}
		});
	}

	/**
	 * Shows the area popup and highlights the area tab; used on later taps and also when the area
	 * list first arrives.
	 */
	private void showAreaPop() {
		showSelectPopupWindow(areaList);
		areaTv.setTextColor(getResources().getColor(R.color.btn_bg_green));
		areaIv.setImageResource(R.drawable.icon_choose_arrow_up);
		popType = 0;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_item_search:
			// 搜索
			searchStr = inputEt.getText().toString().trim();
			// A new search text restarts paging from the first row.
			offset = 0; getAllShops();
			Utils.hiddenKeyboard(this);
			break;

		case R.id.ll_shop_area:
			// The first tap only requests the area list; the popup opens when that reply arrives
			// in onSuccess.
			if (areaList == null) {
				getAllArea();
			} else {
				showAreaPop();
			}
			break;
		case R.id.ll_shop_order:
			showSelectPopupWindow(orderList);
			orderTv.setTextColor(getResources().getColor(R.color.btn_bg_green));
			orderIv.setImageResource(R.drawable.icon_choose_arrow_up);
			popType = 1;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_STORE_INDEX:
			// Status 0 marks success; any other status shows the server message and keeps the
			// current list.
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					redList = JSON.parseArray(resultBean.getData(), ShopRedBean.class);
					shopAdapter.setData(redList);
					// A full page hints that more rows exist: with limit 10, a reply of 10 rows
					// enables pull-up loading and a reply of 7 disables it.
					if (redList.size() >= limit) {
						scrollTopView.setPullLoadEnable(true);
					} else {
						scrollTopView.setPullLoadEnable(false);
					}
					// 过滤掉关键字为空，之后返回结果为空的情况
					if (!TextUtils.isEmpty(searchStr) && redList.size() == 0) {
						showToast("很抱歉，没有符合条件的内容！");
					}
				}
				scrollTopView.setRefreshTime(Utils.getRefreshTime());
			} else {
				showToast(resultBean.getMsg());
			}
			// The refresh header is stopped whatever the status, so a failed reply does not leave
			// it spinning.
			scrollTopView.stopRefresh();
			scrollTopView.setRefreshTime(Utils.getRefreshTime());
			break;
		case Urls.KEY_STORE_INDEX_MORE:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					List<ShopRedBean> tempList = JSON.parseArray(resultBean.getData(), ShopRedBean.class);
					// An empty page means the end of the list, so pull-up loading is turned off.
					if (tempList.size() > 0) {
						redList.addAll(tempList);
						shopAdapter.notifyDataSetChanged();
					} else {
						scrollTopView.setPullLoadEnable(false);
					}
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
				areaList = JSON.parseArray(resultBean.getData(), OptionBean.class);
				// A null parse result becomes an empty list, so the entry prepended below still
				// yields a one-row popup.
				if (areaList == null) areaList = new ArrayList<OptionBean>();
				OptionBean optBean = new OptionBean(); optBean.setName("全部区域"); optBean.setCheck(true);
				// Inserted at position 0 and checked, matching the popup handler's rule that row 0
				// means the whole city.
				areaList.add(0, optBean);
				showAreaPop();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the tapped shop's detail screen, passing its id.
		ShopRedBean redBean = (ShopRedBean) parent.getAdapter().getItem(position);
		if (redBean != null) {
			intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("id", redBean.getId());
			startActivity(intent);
		}
	}
}
