/*
 * Fragment pager that takes its page count from the fragment list and its titles from the array at
 * the same index. The array therefore needs at least as many entries as there are fragments.
 */
package com.bm.meiya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One fragment per tab. Titles are read from the caller's array each time, so rewriting an entry
 * and refreshing the indicator shows the new text.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;

	public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
