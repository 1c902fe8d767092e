/*
 * Shows the appointments the user has received in two tabs, paid and finished, each backed by its
 * own fragment. The tab labels are kept in titles, which is passed to the pager adapter.
 * refreshTitle rewrites a label with a count and then tells the tab indicator to redraw.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.YuyueFinishFragment;
import com.bm.meiya.fragment.YuyueHasPayFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyReceiveYuYueActivity extends BaseActivity  {

	private TextView tv_top_title;
	private ImageView iv_top_left_return;

	private ViewPager tabPager;
	/**
	 * Each tab's count is added by refreshTitle once its list has loaded.
	 */
	private String[] titles = { "已付款","已完成" };
	private TabPageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mycollection);
		initViews();
		tv_top_title.setText("我收到的预约单");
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
		// The fragment order must match the order of titles: index 0 is the paid tab and index 1
		// is the finished tab.
		List<Fragment> fList = new ArrayList<Fragment>();
		fList.add(getYuyueHasPayFragment());
		fList.add(getYuyueFinishFragment());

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
	 * Rebuilds the label from its base text instead of appending, so a second call replaces the
	 * count; for example, refreshTitle(1, 4) sets the second label to 已完成（4）. Index 0 picks the
	 * paid label and any other value picks the finished one, so only 0 and 1 fit the two-entry
	 * array.
	 */
	public void refreshTitle(int index, int num) {
		if (index == 0) {
			titles[index] = "已付款（" + num + "）";
		} else {
			titles[index] = "已完成（" + num + "）";
		}
		// Makes the indicator redraw its tabs from the updated labels.
		tabIndicator.notifyDataSetChanged();
	}

	public YuyueHasPayFragment getYuyueHasPayFragment() {

		return new YuyueHasPayFragment();
	}

	public YuyueFinishFragment getYuyueFinishFragment() {
		return new YuyueFinishFragment();
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}

}
