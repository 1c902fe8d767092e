/*
 * Shows SelectRedBean entries in item_useful_red rows that each hold a CheckBox and two
 * alternative layouts, one for the platform type and one for store red packets. getView decides
 * for each bean which layout is visible, fills only that layout's views, and then mirrors the
 * bean's isCheck into the CheckBox. setData replaces the list and refreshes it, and getItem and
 * getView assume a list has been set.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.SelectRedBean;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class SelectRedAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectRedBean> redList;

	public SelectRedAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<SelectRedBean> list) {
		redList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return redList == null ? 0 : redList.size();
	}

	@Override
	public Object getItem(int position) {
		return redList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_useful_red, null);
			mHolder.redCb = (CheckBox) convertView.findViewById(R.id.cb_red_check);
			mHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_red_value);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_red_name);
			mHolder.limitPriceTv = (TextView) convertView.findViewById(R.id.tv_red_limit_price);
			mHolder.typeTv = (TextView) convertView.findViewById(R.id.tv_red_type);
			mHolder.limitTimeTv = (TextView) convertView.findViewById(R.id.tv_red_limit_time);

			// The views ending in 1 are filled when normalRedLl is visible and the unsuffixed ones
			// when shopRedLl is. All of them are looked up once per inflated row, so rebinding
			// never searches the view tree.
			mHolder.priceTv1 = (TextView) convertView.findViewById(R.id.tv_red_value1);
			mHolder.nameTv1 = (TextView) convertView.findViewById(R.id.tv_red_name1);
			mHolder.limitPriceTv1 = (TextView) convertView.findViewById(R.id.tv_red_limit_price1);
			mHolder.typeTv1 = (TextView) convertView.findViewById(R.id.tv_red_type1);
			mHolder.limitTimeTv1 = (TextView) convertView.findViewById(R.id.tv_red_limit_time1);

			mHolder.shopRedLl = (LinearLayout) convertView.findViewById(R.id.ll_red_shop);
			mHolder.normalRedLl = (LinearLayout) convertView.findViewById(R.id.ll_red_normal);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final SelectRedBean redBean = redList.get(position);
		// The match is on the exact typeFrom string, and getTypeFrom must be non-null. For the
		// platform type the name shown is the app_name string; any other type shows getStoreName.
		// Only the visible layout gets new text, so the hidden one may keep an earlier bean's
		// text, but it is never seen.
		if (redBean.getTypeFrom().equals("平台红包")) {
			mHolder.normalRedLl.setVisibility(View.VISIBLE);
			mHolder.shopRedLl.setVisibility(View.GONE);
			mHolder.priceTv1.setText(redBean.getValue());
			mHolder.nameTv1.setText(mContext.getResources().getString(R.string.app_name));
			mHolder.limitPriceTv1.setText("满" + redBean.getLimitMoney() + "元可用");
			mHolder.typeTv1.setText(redBean.getTypeFrom() + "/"
					+ Utils.getFormatTime("yyyy", redBean.getLimitTo()));
			mHolder.limitTimeTv1.setText(Utils.getFormatTime("M.d", redBean.getLimitFrom()) + "-"
					+ Utils.getFormatTime("M.d", redBean.getLimitTo()));
		} else {
			mHolder.normalRedLl.setVisibility(View.GONE);
			mHolder.shopRedLl.setVisibility(View.VISIBLE);
			mHolder.priceTv.setText(redBean.getValue());
			mHolder.nameTv.setText(redBean.getStoreName());
			mHolder.limitPriceTv.setText("满" + redBean.getLimitMoney() + "元可用");
			mHolder.typeTv.setText(redBean.getTypeFrom() + "/"
					+ Utils.getFormatTime("yyyy", redBean.getLimitTo()));
			mHolder.limitTimeTv.setText(Utils.getFormatTime("M.d", redBean.getLimitFrom()) + "-"
					+ Utils.getFormatTime("M.d", redBean.getLimitTo()));
		}
		// Set on every bind so a recycled row shows this bean's selection rather than the previous
		// one's. Because the display reads the bean here, a toggle must be written back to the
		// bean to survive scrolling.
		mHolder.redCb.setChecked(redBean.isCheck());

		return convertView;
	}

	class ViewHolder {
		public CheckBox redCb;
		public TextView priceTv;
		public TextView nameTv;
		public TextView limitPriceTv;
		public TextView typeTv;
		public TextView limitTimeTv;
		public TextView priceTv1;
		public TextView nameTv1;
		public TextView limitPriceTv1;
		public TextView typeTv1;
		public TextView limitTimeTv1;
		LinearLayout shopRedLl;
		LinearLayout normalRedLl;
	};
}
