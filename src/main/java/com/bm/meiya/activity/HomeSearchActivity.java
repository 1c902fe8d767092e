/*
 * Runs the search start screen: a text box, a search-type label, a grid of hot tags from the
 * server, and a list of past searches kept in the local database. Submitting text from the
 * keyboard saves it to history, which holds each term once and at most 10 rows, then opens a
 * result screen chosen by the type label's text. Tapping a history row searches again without
 * saving. Tapping a hot tag opens the item search with that tag. Hot tags come from an HTTP post
 * whose reply arrives in onSuccess, and history is reread from the database after each save or
 * clear.
 */
package com.bm.meiya.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SearchHistoryAdapter;
import com.bm.meiya.adapter.SearchHotAdapter;
import com.bm.meiya.bean.LabelBean;
import com.bm.meiya.bean.SearchHistoryBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.MyListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @名称：HomeSearchActivity.java
 * @描述：搜索首页
 */
public class HomeSearchActivity extends BaseActivity {
	private EditText searchEt;
	private TextView typeTv, clearTv;
	private LinearLayout hotLl;
	private MyGridView hotGv;
	private SearchHotAdapter hotAdapter;
	private MyListView searchLv;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Tags from the last successful label reply.
	 */
	private List<LabelBean> labelList;
	/**
	 * History rows as last read, newest id first.
	 */
	private List<SearchHistoryBean> historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search);
		initViews();
		initData();
	}

	private void initViews() {
		searchEt = (EditText) findViewById(R.id.et_search_text);
		// Only the keyboard's search action is handled. Empty text is still reported as handled
		// but starts nothing.
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(v.getText().toString())) {
						// saveSearch also starts the search; the list is then reread so it shows
						// the new entry.
						saveSearch(v.getText().toString());
						getSearchHistory();
					}
					handled = true;
				}
				return handled;
			}

		});
		typeTv = (TextView) findViewById(R.id.tv_search_type);
		// 热门标签
		hotGv = (MyGridView) findViewById(R.id.gv_search_hot);
		hotAdapter = new SearchHotAdapter(this);
		hotGv.setAdapter(hotAdapter);
		hotGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A hot tag always opens the item search, whatever the type label says. The popup
				// hides the grid's container for every type except 项目.
				LabelBean label = (LabelBean) parent.getAdapter().getItem(
						position);
				// intent is a field inherited from BaseActivity and is reassigned for each launch.
				intent = new Intent(HomeSearchActivity.this,
						SearchItemActivity.class);
				intent.putExtra("label", label.getTag());
				intent.putExtra("tagId", label.getId());
				startActivity(intent);
			}
		});
		searchLv = (MyListView) findViewById(R.id.lv_search_list);
		historyAdapter = new SearchHistoryAdapter(this);
		searchLv.setAdapter(historyAdapter);
		searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Searches again without touching the history table, so the row order stays the
				// same.
				SearchHistoryBean history = (SearchHistoryBean) parent
						.getAdapter().getItem(position);
				if (history != null) {
					startSearch(history.getSearchtext());
				}
			}
		});
		// listen
		hotLl = (LinearLayout) findViewById(R.id.ll_search_hot);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		clearTv = (TextView) findViewById(R.id.tv_search_clear);
		clearTv.setOnClickListener(this);
		findViewById(R.id.iv_search_del).setOnClickListener(this);
		typeTv.setOnClickListener(this);
	}

	private void initData() {
		// 获取热门标签
		getSearchTag();
		// 获取搜索历史记录
		getSearchHistory();
	}

	/**
	 * 获取搜索标签
	 */
	private void getSearchTag() {
		MyRequestParams params = new MyRequestParams();
		// The reply comes back through onSuccess under the same KEY_PUBLIC_GETLABEL code.
		httpPost(Urls.KEY_PUBLIC_GETLABEL, Urls.getInstanceUrls().api_public_getlabel, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:// 返回
			finish();
			break;
		case R.id.tv_search_type:// 搜索类型
			showSelectPopupWindow();
			break;
		case R.id.iv_search_del:// 删除
			searchEt.setText("");
			break;
		case R.id.tv_search_clear:// 清空搜索历史记录
			// Asks for confirmation, then deletes every history row. The list is reread even if
			// the delete throws, so the view and the clear button match whatever the table holds.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定清空历史记录?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								mApp.db.deleteAll(SearchHistoryBean.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
							getSearchHistory();
						}
					}).setNegativeButton("取消", null).create().show();
			break;
		}
	}

	/**
	 * 保存搜索过的数据
	 */
	private void saveSearch(String text) {
		// Any existing row with the same text is deleted before the new one is saved, so a term is
		// stored once and a repeat is written as a fresh row.
		try {
			SearchHistoryBean oldHistory = mApp.db.findFirst(Selector
					.from(SearchHistoryBean.class).where("searchtext", "=",
							text));
			if (oldHistory != null) {
				mApp.db.delete(oldHistory);
			}
			SearchHistoryBean newHistory = new SearchHistoryBean();
			newHistory.setSearchtext(text);
			mApp.db.saveOrUpdate(newHistory);
			// 只保留10条记录
			if (mApp.db.count(SearchHistoryBean.class) > 10) {
				List<SearchHistoryBean> historyList = mApp.db
						.findAll(SearchHistoryBean.class);
				int delCount = historyList.size() - 10;
				for (int i = 0; i < delCount; i++) {
					mApp.db.delete(historyList.get(0));
					historyList.remove(0);
				}
			}
		} catch (Exception e) {
			// Database errors are only logged; the search below still starts because it sits
			// outside the try.
			e.printStackTrace();
		}
		// 开始搜索文字
		startSearch(text);
	}

	/**
	 * 获取搜索历史记录
	 */
	private void getSearchHistory() {
		try {
			// Selector's true flag sorts by id descending.
			historyList = mApp.db.findAll(Selector.from(SearchHistoryBean.class)
					.orderBy("id", true));
			historyAdapter.setData(historyList);
			// The clear button shows only when at least one row exists; null or empty hides it.
			if (historyList != null && historyList.size() > 0) {
				clearTv.setVisibility(View.VISIBLE);
			} else {
				clearTv.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PUBLIC_GETLABEL:// 获取搜索标签
			// Status 0 means success and the data is parsed as a LabelBean array; any other status
			// toasts the server's message.
			if (resultBean.getStatus() == 0) {
				labelList = JSON.parseArray(resultBean.getData(),
						LabelBean.class);
				hotAdapter.setData(labelList);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	/**
	 * 显示搜索类型
	 */
	private void showSelectPopupWindow() {
		View convertView = View.inflate(this, R.layout.l_search_type, null);
		// Width 260 px, height wraps its content. A transparent background is set with outside
		// touch enabled, so tapping outside dismisses the popup.
		final PopupWindow popup = new PopupWindow(convertView, 260,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		convertView.findViewById(R.id.tv_type_item).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each option closes the popup and writes its label into typeTv, which
						// startSearch later reads. The hot tags stay visible only for 项目.
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
						}
						typeTv.setText("项目");
						hotLl.setVisibility(View.VISIBLE);
					}
				});
		convertView.findViewById(R.id.tv_type_shop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
						}
						typeTv.setText("店铺");
						hotLl.setVisibility(View.GONE);
					}
				});
		convertView.findViewById(R.id.tv_type_hair).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
						}
						typeTv.setText("养发");
						hotLl.setVisibility(View.GONE);
					}
				});
		convertView.findViewById(R.id.tv_type_person).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popup != null && popup.isShowing()) {
							popup.dismiss();
						}
						typeTv.setText("个人");
						hotLl.setVisibility(View.GONE);
					}
				});
		// Drops below the type label, offset 5 px down.
		popup.showAsDropDown(typeTv, 0, 5);
	}

	private void startSearch(String text) {
		// Chooses the result screen by exact label text: 项目 opens SearchItemActivity, 店铺
		// SearchShopActivity, 养发 CareHairActivity, 个人 SearchPeopleActivity.
		if (typeTv.getText().equals("项目")) {
			intent = new Intent(this, SearchItemActivity.class);
		} else if (typeTv.getText().equals("店铺")) {
			intent = new Intent(this, SearchShopActivity.class);
		} else if (typeTv.getText().equals("养发")) {
			intent = new Intent(this, CareHairActivity.class);
		} else if (typeTv.getText().equals("个人")) {
			intent = new Intent(this, SearchPeopleActivity.class);
		}
		// Each result screen receives the search text under the "search" key.
		intent.putExtra("search", text);
		startActivity(intent);
	}
}
