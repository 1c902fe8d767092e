/*
 * Spinner adapter whose rows use the platform's one-line item layout and show each worker's nick.
 * getDropDownView is not overridden, so BaseAdapter uses getView for the open list as well. The
 * list is kept by reference, and a null list gives no rows.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.bean.ProjectWorkerBean;

import java.util.List;

/** Stylist drop-down: one row per worker, showing the nick. */
public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProjectWorkerBean> list;

	public SpinnerAdapter(Context context, List<ProjectWorkerBean> list) {
		mContext = context;
		this.list = list;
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
		if (convertView == null) {
			// The cast relies on a TextView being the layout's root.
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).getNick());
		return convertView;
	}
}
