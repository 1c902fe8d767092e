/*
 * Wheel rows are built in code as centred 16 sp text views, and a recycled view keeps its styling
 * and only gets new text. The list is kept by reference until setData is called again, and with no
 * list there are no rows.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Text rows of a wheel picker. */
public class NumberAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public NumberAdapter(Context context) {
		mContext = context;
	}

	/** Keeps the given list reference and redraws. */
	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view this adapter hands out is a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(Color.parseColor("#333333"));
		}
		tv.setText(list.get(position));
		return tv;
	}
}
