/*
 * Searches users by the keyword passed in the "search" extra and lists the matches;
 * pull-to-refresh repeats the same request. Replies come back through onSuccess under the
 * personal-search request code, which refills the adapter and stops the refresh indicator. Tapping
 * a row compares the row's id with the signed-in user's id from UserInfo. A match calls
 * setCenterLoginCheck on HomeMainActivity.home, and any other user opens CenterElseLookFragment
 * with that user's id.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SearchPeopleAdapter;
import com.bm.meiya.bean.PersonnalFocusBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.List;

/**
 * 搜索用户
 * 
 */
public class SearchPeopleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private XScrollTopView scrollTopView;
	private MyListView shopLv;
	private SearchPeopleAdapter searchAdapter;

	private List<PersonnalFocusBean> peopleList;
	private String searchStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_people);
		initViews();
		initData();
	}

	private void initViews() {

		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_search_main);
		scrollTopView.setPullLoadEnable(false);
		// Only pull-to-refresh is on and onLoadMore does nothing, so the results come from a
		// single request.
		scrollTopView.setPullRefreshEnable(true);
		View contentView = View.inflate(this, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);

		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

			@Override
			public void onRefresh() {
				search();
			}

			@Override
			public void onLoadMore() {}
		});
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setBackgroundResource(R.color.white);
		searchAdapter = new SearchPeopleAdapter(this);
		shopLv.setAdapter(searchAdapter);
		shopLv.setOnItemClickListener(this);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}

	private void initData() {
		// The extra replaces the empty default; without it, searchStr is null when the key
		// parameter is added.
		searchStr = getIntent().getStringExtra("search");
		search();
	}
	
	/**
	 * Posts the keyword as "key"; it is called both at start and on every pull-to-refresh.
	 */
	private void search(){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("key", searchStr);
		httpPost(Urls.KEY_PUBLIC_PERSONALSEARCH,
				Urls.getInstanceUrls().api_public_personalSearch, params);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PUBLIC_PERSONALSEARCH:

			if (resultBean.getStatus() == 0) {

				peopleList = JSON.parseArray(resultBean.getData(),
						PersonnalFocusBean.class);
				searchAdapter.setData(peopleList);

				// The no-result toast is shown only when a keyword was given.
				if (!TextUtils.isEmpty(searchStr) && peopleList.size() == 0) {
					showToast("很抱歉，没有符合条件的内容！");
				}
			} else {
				showToast(resultBean.getMsg());
			}
			// Runs on success and error alike, so the refresh indicator stops once this reply
			// arrives.
			scrollTopView.setRefreshTime(Utils.getRefreshTime());
			scrollTopView.stopRefresh();
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		PersonnalFocusBean people = (PersonnalFocusBean) parent.getAdapter()
				.getItem(position);
		if (people != null) {

			// The signed-in user's own row goes to HomeMainActivity.home.setCenterLoginCheck
			// rather than to CenterElseLookFragment.
			if (people.getId().equals(UserInfo.getInstance().getId())) {
				HomeMainActivity.home.setCenterLoginCheck();
			} else {
				// The chosen user's id travels under CenterElseLookFragment.INTENT_EXTRA_USER_ID.
				intent = new Intent(this, CenterElseLookFragment.class);
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, people.getId());
				startActivity(intent);
			}
		}
	}

}
