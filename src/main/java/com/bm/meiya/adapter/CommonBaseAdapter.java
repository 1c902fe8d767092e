/*
 * Generic base for list adapters over a List<T>. Counting, item lookup and position ids live here,
 * and getView hands every row to the subclass's getConvertView with the recycled view untouched.
 * The list is held by reference, so edits to it show after notifyDataSetChanged.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List<T>; subclasses build rows in getConvertView. A null list shows no rows.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context mContext;

	public CommonBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.list = list;
	}

	/** Keeps the given list reference and redraws. */
	public void setDataList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	/**
	 * Receives the recycled view, which may be null, exactly as the list passed it.
	 */
	public abstract View getConvertView(int position, View convertView, ViewGroup parent);
}
