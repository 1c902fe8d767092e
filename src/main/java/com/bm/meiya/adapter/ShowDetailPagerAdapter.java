/*
 * Fragment pager over a fixed list held by reference, which must not be null. FragmentPagerAdapter
 * calls getItem only when no fragment for that position is attached yet.
 */
package com.bm.meiya.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a show's detail: the given fragments in order. */
public class ShowDetailPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ShowDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
