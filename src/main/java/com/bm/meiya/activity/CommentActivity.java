/*
 * Shows shop reviews in four tabs (all, good, medium, bad), each backed by its own
 * ShopCommentFragment in a ViewPager that a TabPageIndicator labels from the titles array. A
 * caller passes the review counts to changeTitle, which writes them into the shared titles array
 * and asks the indicator to redraw.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.meiya.R;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.MyCommentBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.ShopCommentFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class CommentActivity extends BaseActivity {

	private TabPageIndicator tabIndicator;
	private ViewPager tabPager;
	private FragmentPagerAdapter fAdapter;
	/**
	 * Shared with the adapter and changed in place by changeTitle; its order must match the order
	 * of the fragments in fList.
	 */
	private String[] titles = { "全部", "好评", "中评", "差评" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_comment);

		initViews();

	}

	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tpi_comment_indicator);
		tabPager = (ViewPager) findViewById(R.id.vp_comment_pager);

		// 设置Tab显示的内容
		List<Fragment> fList = new ArrayList<Fragment>();
		// The four fragments are created without arguments; the tab position is the only thing
		// that tells them apart here.
		fList.add(new ShopCommentFragment());
		fList.add(new ShopCommentFragment());
		fList.add(new ShopCommentFragment());
		fList.add(new ShopCommentFragment());
		// 使用适配器将ViewPager与Fragment绑定在一起
		fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
		tabPager.setAdapter(fAdapter);
		// 将ViewPager与TabPageIndicator绑定在一起
		tabIndicator.setViewPager(tabPager);

		findViewById(R.id.iv_title_back).setOnClickListener(this);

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
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}

	public void changeTitle(MyCommentBean counts) {
		// Each call appends the counts on a new line, e.g. "全部" with 12 becomes "全部\n(12)"; the
		// text is added on, not replaced.
		titles[0] += ("\n" + "(" + counts.getCount() + ")");
		titles[1] += ("\n" + "(" + counts.getGoods() + ")");
		titles[2] += ("\n" + "(" + counts.getMiddles() + ")");
		titles[3] += ("\n" + "(" + counts.getBads() + ")");

		// Makes the indicator rebuild its tabs so the edited titles appear.
		tabIndicator.notifyDataSetChanged();

	}
}
