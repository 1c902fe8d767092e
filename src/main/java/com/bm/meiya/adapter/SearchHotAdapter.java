/*
 * Shows each LabelBean's tag in a single-TextView row of item_search_hot, reusing rows through a
 * ViewHolder kept in the view tag; setData swaps the list and refreshes.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.LabelBean;

import java.util.List;

public class SearchHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<LabelBean> labelList;

	public SearchHotAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<LabelBean> list) {
		labelList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return labelList == null ? 0 : labelList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws if called before setData supplies a list; only getCount treats a null list as
		// empty.
		return labelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_hot, null);
			mHolder = new ViewHolder();
			mHolder.hotTv = (TextView) convertView.findViewById(R.id.tv_item_hot);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Background and text color are set on every bind, not only at inflation, so a recycled
		// row always gets the same styling whatever it showed before.
		mHolder.hotTv.setBackgroundResource(R.drawable.input_cell_background);
		mHolder.hotTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
		mHolder.hotTv.setText(labelList.get(position).getTag());

		return convertView;
	}

	class ViewHolder {
		TextView hotTv;
	};
}
