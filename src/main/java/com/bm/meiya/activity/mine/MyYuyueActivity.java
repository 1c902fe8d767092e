/*
 * Shows the user's appointments as three tabbed fragment pages: awaiting payment, paid/unused and
 * finished. The pages sit in a ViewPager that a TabPageIndicator drives, and the tab labels come
 * from the shared titles array. Fragments can call refreshTitle to put a count into one label.
 * Every resume except the first after creation asks all three fragments to reload through
 * refreshList.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.MyOrderBaseFragment;
import com.bm.meiya.fragment.YuyueFinishFragment;
import com.bm.meiya.fragment.YuyueHasPayFragment;
import com.bm.meiya.fragment.YuyueWaitPayFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约界面
 *
 */
public class MyYuyueActivity extends BaseActivity {
	private ImageView iv_top_left_return; // 返回
	private TextView tv_top_title; // 标题

	private ViewPager tabPager; // viewpager
	private TabPageIndicatorAdapter fAdapter;
	private TabPageIndicator tabIndicator;
	private List<Fragment> fList;
	private MyOrderBaseFragment waitFg, unusedFg, finishFg;

	/**
	 * refreshTitle overwrites entries of this same array, which is also handed to the adapter, so
	 * its index order must match the fragment order in fList.
	 */
	private String[] titles = { "待付款", "未消费", "已完成" }; // 三个tab的标签

	/**
	 * Stays true until the end of the first onResume, so the resume that directly follows onCreate
	 * skips refreshList. Later resumes, such as returning from another screen, reload every page.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mycollection);

		initViews();
		tv_top_title.setText("我的预约");
		firstLoad = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		}

		// Runs after the switch, so the base class still sees every click, including the return
		// button.
		super.onClick(v);
	}

	private void initViews() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);

		tabPager = (ViewPager) findViewById(R.id.mycollection_pager);
		// With only three pages, a limit of 3 keeps every page alive, so swiping never recreates a
		// fragment.
		tabPager.setOffscreenPageLimit(3);

		// Insertion order fixes the tab positions 0, 1 and 2 that refreshTitle and titles rely on.
		fList = new ArrayList<Fragment>();
		fList.add(new YuyueWaitPayFragment());
		fList.add(new YuyueHasPayFragment());
		fList.add(new YuyueFinishFragment());

		fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
				fList, titles);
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
	 * @Description 改变title显示
	 * @param index
	 *            需要改变的位置
	 * @param num
	 *            需要改变的个数
	 */
	public void refreshTitle(int index, int num) {
		// index must be 0, 1 or 2, because any other value falls to the else branch and indexes
		// titles out of range. Example: refreshTitle(1, 4) turns "未消费" into "已付款(4)".
		if (index == 0) {
			titles[index] = "待付款" + "(" + num + ")";
		} else if (index == 1) {
			titles[index] = "已付款" + "(" + num + ")";
		} else {
			titles[index] = "已完成" + "(" + num + ")";
		}

		tabIndicator.notifyDataSetChanged();
	}

	public void refreshList() {
		// Every entry must be a MyOrderBaseFragment or the cast throws ClassCastException.
		for (Fragment fg : fList) {
			((MyOrderBaseFragment) fg).refreshData();
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!firstLoad) {
			refreshList();
		}

		firstLoad = false;
	}

}
