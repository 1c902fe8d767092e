/*
 * Hosts three message tabs (system, comment and like), each a MyNewsXtFragment built with its tab
 * label and this activity as the callback. The labels live in titles, which is handed to the pager
 * adapter. When the first callback arrives, callBack parses the counts, appends them to the labels
 * and has the tab indicator redraw.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.MyNewsBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.MyNewsXtFragment;
import com.bm.meiya.i.ICallBack;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyNewsActivity extends BaseActivity implements ICallBack {
	/**
	 * Base tab labels; titles starts from these and gains a count suffix in callBack.
	 */
	public final static String SYSTEM_MSG = "系统消息";
	public final static String COMMENT_MSG = "评论消息";
	public final static String UPVOTE_MSG = "点赞";

	private TextView tv_top_title;
	private ImageView iv_top_left_return;

	private ViewPager tabPager;
	private String[] titles = { SYSTEM_MSG, COMMENT_MSG, UPVOTE_MSG };
	private TabPageIndicator tabIndicator;
	/**
	 * Set once the counts have been added, so later callbacks leave the labels alone.
	 */
	private boolean refreshTitle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mycollection);
		initViews();
		tv_top_title.setText("我的消息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	private void initViews() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		tabPager = (ViewPager) findViewById(R.id.mycollection_pager);
		List<Fragment> fList = new ArrayList<Fragment>();
		// A limit of 3 keeps all three tab fragments alive while the user switches between them.
		tabPager.setOffscreenPageLimit(3);
		fList.add(getMyNewsXtFragment());
		fList.add(getMyNewsPlFragment());
		fList.add(getMyNewsDzFragment());

		FragmentPagerAdapter fAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager(), fList, titles);
		tabPager.setAdapter(fAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.mycollection_indicator);
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * The three factory methods differ only in the label they pass; every tab uses the same
	 * fragment class.
	 */
	public MyNewsXtFragment getMyNewsXtFragment() {

		return new MyNewsXtFragment(titles[0], this);
	}

	public MyNewsXtFragment getMyNewsPlFragment() {
		return new MyNewsXtFragment(titles[1], this);
	}

	public MyNewsXtFragment getMyNewsDzFragment() {
		return new MyNewsXtFragment(titles[2], this);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}

	/**
	 * Only the first call is used. It reads the system, comment and favor counts from the JSON
	 * result and appends each in parentheses; for example, a system count of 3 makes the first
	 * label end in "(3)". The flag stops a second call from adding another suffix.
	 */
	@Override
	public void callBack(String result) {
		if (!refreshTitle) {
			refreshTitle = true;
			MyNewsBean mb = JSON.parseObject(result, MyNewsBean.class);

			titles[0] += "(" + mb.getSystem() + ")";
			titles[1] += "(" + mb.getComment() + ")";
			titles[2] += "(" + mb.getFavor() + ")";
			tabIndicator.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the key is still passed on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
