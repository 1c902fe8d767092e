/*
 * Shows a paged list of shows inside a scroll view, loading six at a time and opening a show's
 * details when a row is tapped. Paging shares offset and showList: a load-more sets offset to the
 * number of items already held, getFoundList posts offset and length, and onSuccess appends the
 * page and updates the adapter. Whether load-more stays enabled depends on whether the last page
 * came back full. Pull-to-refresh is switched off, and its callback only resets offset.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.FindAdapter;
import com.bm.meiya.bean.ShowContentBean;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 * 主页面
 *
 */
public class FindActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private FindAdapter findAdapter;
	private MyListView findLv;
	private XScrollTopView scrollTopView;
	
	//分页 长度 偏移量
	private int length = 6;
	private int offset = 0;
	private List<ShowContentBean> showList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_find);

		initViews();
		initData();
	}

	private void initViews() {
		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_find_main);
		// Both pull actions start off; load-more is turned on only after a full first page
		// arrives.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(false);

		// 中间View
		View contentView = View.inflate(this, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);

		findLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		// Rows are separated by a transparent 10dp divider instead of a drawn line.
		findLv.setPadding(0, 0, 0, 0);
		findLv.setDivider(new PaintDrawable(Color.TRANSPARENT));
		findLv.setDividerHeight(Utils.dip2px(10));
		findAdapter = new FindAdapter(this);
		findLv.setAdapter(findAdapter);
		findLv.setOnItemClickListener(this);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
		
		
		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
				offset = 0;
			}
			
			@Override
			public void onLoadMore() {
				// The next page starts after the items already loaded, e.g. after 6 items the
				// request sends offset 6.
				offset = showList.size();
				getFoundList();
			}
		});
		// Created here because onLoadMore and onSuccess both use it, and initData runs only after
		// initViews.
		showList = new ArrayList<ShowContentBean>();
	}

	private void initData() {
		getFoundList();
	}

	private void getFoundList(){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("length", length+"");
		httpPost(Urls.KEY_SHOWS_FOUND, Urls.getInstanceUrls().api_shows_found,params);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.iv_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShowContentBean content = (ShowContentBean) parent.getAdapter().getItem(position);
		if (content != null) {
			intent = new Intent(this, ShowDetailsActivity.class);
			// Only the id is set on the Show passed on; ShowDetailsActivity gets the rest itself.
			ShowListBean bean = new ShowListBean();
			ShowListBean.Show show = bean.new Show();
			show.setId(content.getId());

			intent.putExtra("show", show);
			// Marks the details screen as opened from this list.
			intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_FOUND);
			startActivity(intent);
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_SHOWS_FOUND:
			if(resultBean.getStatus() == 0){
				//发现 列表
				List<ShowContentBean> pagList;
				try {
					// The list sits under the "shows" key of the data object; a missing key yields
					// an empty string and disables load-more.
					JSONObject json = new JSONObject(resultBean.getData());
					String shows = json.optString("shows");
					LogUtil.d(shows);
					if(!TextUtils.isEmpty(shows)){
						pagList = JSON.parseArray(shows, ShowContentBean.class);
						if(pagList.size() > 0){
							// A full page, e.g. 6 of 6, keeps load-more on; a short page, e.g. 4,
							// turns it off as the end of the list.
							if(pagList.size() >= length){
								scrollTopView.setPullLoadEnable(true);
							}else{
								scrollTopView.setPullLoadEnable(false);
							}
							// Pages are appended, never replaced, so the adapter always gets the
							// whole list loaded so far.
							showList.addAll(pagList);
							findAdapter.setData(showList);
						}else{
							scrollTopView.setPullLoadEnable(false);
						}
					}else{
						scrollTopView.setPullLoadEnable(false);
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the list and the load-more state stay as they
					// were.
					e.printStackTrace();
				}
			}else{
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
