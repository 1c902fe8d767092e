/*
 * Lists articles fetched from the server, filtered by a search key that may arrive in the "search"
 * extra. The list is fetched again on every onResume and on each search click. The newest reply
 * replaces the adapter's data. Tapping a row opens the article's detail screen with its id and
 * name.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.CareHairAdapter;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;

import java.util.List;

public class CareHairActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private XScrollTopView scrollTopView;
	private MyListView hairLv;
	private CareHairAdapter hairAdapter;
	private List<ArticleBean> articleList;
	private EditText inputEt;
	/**
	 * Never null after initData. It is sent as "key" even when empty.
	 */
	private String searchStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_care_hair);

		initViews();
		initData();
	}

	private void initViews() {
		inputEt = (EditText) findViewById(R.id.et_article_input);
		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_hair_main);
		// Pull-to-refresh and load-more are off, so the list changes only through onResume and
		// search.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(false);
		View contentView = View.inflate(this, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);
		hairLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		hairLv.setBackgroundResource(R.color.white);
		hairAdapter = new CareHairAdapter(this);
		hairLv.setAdapter(hairAdapter);
		hairLv.setOnItemClickListener(this);
		// 事件
		findViewById(R.id.iv_article_search).setOnClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}

	private void initData() {
		// A missing or empty extra becomes "". A non-empty one is also shown in the input box.
		searchStr = getIntent().getStringExtra("search");
		if (!TextUtils.isEmpty(searchStr)) {
			inputEt.setText(searchStr);
		} else {
			searchStr = "";
		}
	}

	// 文章列表
	private void getArticleList() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("key", searchStr);
		httpPost(Urls.KEY_ARTICLE_ARTICLE, Urls.getInstanceUrls().api_article_article,
				params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here, not in onCreate, reloads the list each time the user comes back from a
		// detail screen.
		getArticleList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 标题栏
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_article_search:
			// Searches with the box's current text, even if it is empty.
			searchStr = inputEt.getText().toString();
			getArticleList();
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_ARTICLE_ARTICLE:// 获取文章列表
			if (resultBean.getStatus() == 0) {
				// 获取成功
				if (!TextUtils.isEmpty(resultBean.getData())) {
					articleList = JSON.parseArray(resultBean.getData(),
							ArticleBean.class);
					hairAdapter.setData(articleList);
					// The "no results" toast appears only for a non-empty search that returns zero
					// articles.
					if (!TextUtils.isEmpty(searchStr)
							&& articleList.size() == 0) {
						showToast("很抱歉，没有符合条件的内容！");
					}
				}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row through the parent's adapter, so position is counted against what that
		// adapter holds.
		Adapter adapter = parent.getAdapter();
		ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
		if (articleBean != null) {
			intent = new Intent(this, CareHairDetailActivity.class);
			intent.putExtra("id", articleBean.getId());
			intent.putExtra("name", articleBean.getName());
			startActivity(intent);
		}
	}

}
