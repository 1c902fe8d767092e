/*
 * Always reports zero rows, so the list never asks it for a view. The context is not kept, and
 * getItem returns null for any position.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Store comment list; the screen loads no comments, so it has no rows. */
public class ShopCommentAdapter extends BaseAdapter {

	public ShopCommentAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
