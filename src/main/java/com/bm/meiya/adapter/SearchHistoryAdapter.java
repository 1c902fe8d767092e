/*
 * History list whose rows use the platform's one-line item layout, each filled with the entry's
 * search text. Recycled rows get only new text. The list is replaced by setData, and with none set
 * there are no rows.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.bean.SearchHistoryBean;

import java.util.List;

/** Past searches, one text row each. */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchHistoryBean> list;

	public SearchHistoryAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<SearchHistoryBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SearchHistoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the cast below holds for both new
			// and recycled rows.
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).getSearchtext());
		return convertView;
	}
}
