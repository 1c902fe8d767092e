/*
 * Lists cities grouped under section headers for a city picker. Each row carries its city's sort
 * key, and getView shows the header only on the first row of each run of equal keys. Two special
 * keys get longer labels, and other keys are shown as they are.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.CityBean;

import java.util.List;

public class ChangeCityAdapter extends BaseAdapter {

	private List<CityBean> cityList;
	private Context mContext;

	public ChangeCityAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<CityBean> list) {
		this.cityList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityList == null ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_change_city,
					null);
			mHolder = new ViewHolder();
			mHolder.headerTv = (TextView) convertView
					.findViewById(R.id.tv_item_city_header);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_item_city_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		CityBean bean = cityList.get(position);
		// "定位" and "热门" expand to "定位城市" and "热门城市"; any other key, such as a letter, is shown
		// unchanged.
		if (bean.getSortLetters().equals("定位")) {
			mHolder.headerTv.setText("定位城市");
		}else if (bean.getSortLetters().equals("热门")) {
			mHolder.headerTv.setText("热门城市");
		} else {
			mHolder.headerTv.setText(bean.getSortLetters());
		}
		mHolder.nameTv.setText(bean.getName());

		// Compares with the previous row's key: for keys A, A, B the header shows on rows 0 and 2
		// only. Visibility is set in every branch because a recycled row may carry the state of
		// another position.
		if (position > 0) {
			if (bean.getSortLetters().equals(
					cityList.get(position - 1).getSortLetters())) {
				mHolder.headerTv.setVisibility(View.GONE);
			} else {
				mHolder.headerTv.setVisibility(View.VISIBLE);
			}
		} else {
			mHolder.headerTv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView headerTv;
		TextView nameTv;
	}
}
