/*
 * Lists stores in pages so the user can pick one, then returns the chosen store's id and name to
 * the caller as the activity result. getAllShops loads the first page and getMoreShops the next.
 * Both post the same filters under different request keys, and onSuccess uses the key to either
 * replace redList or append to it. offset, searchStr and redList are shared by the
 * pull-to-refresh, load-more and search paths. A successful first page must fill redList before
 * load-more or a checkbox click reads it, and tapping a row ends the screen with RESULT_OK.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SearchShopAdapter;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.ArrayList;
import java.util.List;

public class SelectShopActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private SearchShopAdapter shopAdapter;
	private MyListView shopLv;
	private ImageView mBackImg,mSearchImg;
    private EditText mSearchEdit;
	private XScrollTopView mScroolView;
	private List<ShopRedBean> redList;
    private String shopId;
	/**
	 * Paging window sent to the server: offset is the index of the first row wanted and limit is
	 * the page size.
	 */
	private int offset=0,limit=10;
	/**
	 * Filters sent with every page request; searchStr stays empty until the search button supplies
	 * a key.
	 */
	private String type="城市",areaId=Constants.city,searchStr="",orderType="距离";
	/**
	 * position holds the index of the row whose checkbox is ticked, starting at row 0.
	 */
	private int popType=0,position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_shop);
		init();
	}
	
	private void init() {
		mBackImg = (ImageView) findViewById(R.id.iv_top_left_return);
		mSearchImg = (ImageView) findViewById(R.id.iv_item_search);
		mSearchEdit = (EditText) findViewById(R.id.et_shop_input);
		mScroolView = (XScrollTopView) findViewById(R.id.xsv_shop_main);
		View contentView=View.inflate(this, R.layout.l_single_listview, null);
		mScroolView.setView(contentView);
		mScroolView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
				offset = 0;
				getAllShops();
			}
			
			@Override
			public void onLoadMore() {
				// The next page starts after the rows already loaded, e.g. 20 loaded rows give
				// offset 20.
				offset = redList.size();
				getMoreShops();
			}
		});
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setBackgroundResource(R.color.white);
		shopAdapter = new SearchShopAdapter(this);
		shopAdapter.containCheckBox(true);
		shopLv.setAdapter(shopAdapter);
		shopLv.setOnItemClickListener(this);
		
		mBackImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
		getAllShops();
	}
	
	/**店铺列表**/
	private void getAllShops() {
		// Builds the first-page request; its result reaches onSuccess under KEY_STORE_INDEX, which
		// replaces the whole list.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("limit", limit+"");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("order", orderType);
		// isgift is fixed at "0" for both page requests.
		params.addBodyParameter("isgift", "0");
		httpPost(Urls.KEY_STORE_INDEX,Urls.getInstanceUrls().api_store_index, params);
	}

	private void getMoreShops() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("limit", limit+"");
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", areaId);
		params.addBodyParameter("key", searchStr);
		params.addBodyParameter("order", orderType);
		params.addBodyParameter("isgift", "0");
		// Same parameters as getAllShops; only the request key differs, so onSuccess appends the
		// rows instead of replacing them.
		httpPost(Urls.KEY_STORE_INDEX_MORE,Urls.getInstanceUrls().api_store_index, params);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean result, String json) {
		switch (requestCode) {
		case Urls.KEY_STORE_INDEX:
			if (result.getStatus() == 0) {
				if(!TextUtils.isEmpty(result.getData())){
					redList = JSON.parseArray(result.getData(), ShopRedBean.class);
					shopAdapter.setData(redList);
					// A full page means more may follow: with limit 10, a page of 10 rows enables
					// load-more while a page of 7 disables it.
					if (redList.size() >= limit) {
						mScroolView.setPullLoadEnable(true);
					} else {
						mScroolView.setPullLoadEnable(false);
					}
				}else{
					// Empty data is a first page with no stores, as in 1027 below.
					redList = new ArrayList<ShopRedBean>();
					shopAdapter.setData(redList);
					mScroolView.setPullLoadEnable(false);
				}
				mScroolView.setRefreshTime(Utils.getRefreshTime());
			} else {
				showToast(result.getMsg());
			}
			// Stops the refresh header whether or not the status was 0.
			mScroolView.stopRefresh();
			break;
		case Urls.KEY_STORE_INDEX_MORE:
			if (result.getStatus() == 0) {
				if(!TextUtils.isEmpty(result.getData())){
					List<ShopRedBean> tempList = JSON.parseArray(result.getData(), ShopRedBean.class);
					if (tempList.size() > 0) {
						// Appends to the same list object that the first page handed to
						// shopAdapter.setData, then notifies the adapter.
						redList.addAll(tempList);
						shopAdapter.notifyDataSetChanged();
					} else {
						// An empty page marks the end of the list, so load-more is switched off.
						mScroolView.setPullLoadEnable(false);
					}
				}else{
					mScroolView.setPullLoadEnable(false);
				}
			} else {
				showToast(result.getMsg());
			}
			mScroolView.stopLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		case R.id.iv_item_search:
			// searchStr is overwritten even when the input is blank, so no request is sent now but
			// a later pull-to-refresh runs with the cleared key.
			searchStr = mSearchEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(searchStr)){
				// A new search restarts paging from the first row.
				offset=0;
				getAllShops();
				Utils.hiddenKeyboard(this);
			}
			break;
		// Keeps a single checkbox ticked: the previously ticked row is cleared, then the new row
		// index is read from the clicked view's tag as an Integer and that row is ticked.
		case R.id.cb_red_check:
			ShopRedBean lastChecked = redList.get(position);
			if(lastChecked!=null)
				lastChecked.setCheckBox(false);
			position = (Integer) v.getTag();
			redList.get(position).setCheckBox(true);
			shopAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int positions,
			long id) {
		// Reads the tapped item through the list view's adapter rather than indexing redList by
		// the position.
		ShopRedBean redBean = (ShopRedBean) adapter.getAdapter().getItem(positions);
		if(redBean!=null){
	    	// Clears every check so only the tapped store shows as selected.
	    	for(ShopRedBean bean:redList){
	    		bean.setCheckBox(false);
	    	}
			redBean.setCheckBox(true);
			shopAdapter.notifyDataSetChanged();
			Intent data=new Intent();
			// select_tag falls back to the bean's id when its storeId is empty.
			data.putExtra("select_tag", TextUtils.isEmpty(redBean.getStoreId())?redBean.getId():redBean.getStoreId());
			data.putExtra("select_store_name", redBean.getStoreName());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
