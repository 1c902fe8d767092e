/*
 * Shows a list of StoreTypeBean entries, each a row with a check box and the type's text. Which
 * rows are ticked is kept in a SparseBooleanArray keyed by position. A tick change updates that
 * array first, then reports the position and new state to the listener given to
 * setCheckBoxListener.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.StoreTypeBean;
import com.bm.meiya.i.OnListViewItemCheckedListener;

import java.util.List;

public class MyStoreTypeAdapter extends BaseAdapter {
	private Context context;
	private List<StoreTypeBean> storeTypeList;
	private OnListViewItemCheckedListener listener;
	/**
	 * Keys are list positions and a missing key reads as false, so rows start unticked; setData
	 * does not clear it, so ticks stay with positions when the list changes.
	 */
	private SparseBooleanArray checkedTypes = new SparseBooleanArray();

	public MyStoreTypeAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<StoreTypeBean> list) {
		this.storeTypeList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return storeTypeList == null ? 0 : storeTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_type, null);
			mHolder = new ViewHolder();
			mHolder.ll_store_type = (LinearLayout) convertView
					.findViewById(R.id.ll_store_type);
			mHolder.cb_store_type = (CheckBox) convertView
					.findViewById(R.id.cb_store_type);
			mHolder.tv_store_type = (TextView) convertView
					.findViewById(R.id.tv_store_type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		StoreTypeBean storeType = storeTypeList.get(position);

		// Background and text color are reset on every bind so each recycled row starts from the
		// same look.
		mHolder.ll_store_type.setBackgroundResource(R.drawable.input_cell_background);
		mHolder.tv_store_type.setTextColor(context.getResources().getColor(R.color.color_666666));
		mHolder.tv_store_type.setText(storeType.getType());

		// The checked state is kept by position and set on every bind, with the old listener
		// removed first so that a recycled row reports nothing. The listener is replaced so it
		// reports this row's position, and position is final so the listener can capture it.
		mHolder.cb_store_type.setOnCheckedChangeListener(null);
		mHolder.cb_store_type.setChecked(checkedTypes.get(position));
		mHolder.cb_store_type
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stored before notifying, so both the listener and later binds see the
						// new state.
						checkedTypes.put(position, isChecked);
						if (listener != null) {
							listener.OnListViewItemChecked(position, isChecked);
						}
					}
				});
		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_store_type;
		CheckBox cb_store_type;
		TextView tv_store_type;
	}
	
	/**
	 * Read at each check change, so it can be set after rows are bound; when null, changes are
	 * only recorded.
	 */
	public void setCheckBoxListener(OnListViewItemCheckedListener listener){
		this.listener = listener;
	}
}
