/*
 * Pager over a list of prebuilt grid views, where each page is the grid itself. A grid is added to
 * the pager when shown and removed when dropped, so the same grid object comes back on later
 * visits. With no list set, the pager has no pages.
 */
package com.bm.meiya.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.meiya.view.MyGridView;

import java.util.List;

/** One grid of home tags per page. */
public class MyTextPagerAdapter extends PagerAdapter {

	private List<MyGridView> grids;

	public void setData(List<MyGridView> grids) {
		this.grids = grids;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return grids == null ? 0 : grids.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View grid = grids.get(position);
		// A grid found inside an inflated layout is first taken out of it.
		if (grid.getParent() != null) {
			((ViewGroup) grid.getParent()).removeView(grid);
		}
		container.addView(grid);
		return grid;
	}
}
