/*
 * Binds PlatformRedBean red packets into item_my_red rows, each holding two alternative layouts of
 * which exactly one is shown. getView compares the bean's typeFrom with the platform red-packet
 * literal. Platform packets fill the normal layout and name the app as issuer; every other packet
 * fills the shop layout with its store name. Both layouts get the same value, minimum-spend text,
 * type/year label and validity date range.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class MyRedPackAdapter extends BaseAdapter {
	private Context context;
	private List<PlatformRedBean> redList;

	public MyRedPackAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<PlatformRedBean> list) {
		// Keeps the list reference and triggers a redraw; a null list yields zero rows.
		this.redList = list;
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
		// Inflates once per new row and caches the twelve child views in the ViewHolder kept as
		// the tag.
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_red, null);
			mHolder.shopRedLl = (LinearLayout) convertView
					.findViewById(R.id.ll_red_shop);
			mHolder.normalRedLl = (LinearLayout) convertView
					.findViewById(R.id.ll_red_normal);
			mHolder.shopValueTv = (TextView) convertView
					.findViewById(R.id.tv_red_value);
			mHolder.shopLimitValueTv = (TextView) convertView
					.findViewById(R.id.tv_shop_limit_price);
			mHolder.shopLimitYearTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_year);
			mHolder.shopLimitDayTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_day);
			mHolder.shopNameTv = (TextView) convertView
					.findViewById(R.id.tv_red_name);
			mHolder.normalValueTv = (TextView) convertView
					.findViewById(R.id.tv_red_value1);
			mHolder.normalLimitValueTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_price);
			// In the normal layout the year label and the date range are the views with ids
			// tv_red_type and tv_red_limit_time.
			mHolder.normalLimitYearTv = (TextView) convertView
					.findViewById(R.id.tv_red_type);
			mHolder.normalLimitDayTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_time);
			mHolder.shopNameTv1 = (TextView) convertView
					.findViewById(R.id.tv_red_name1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		PlatformRedBean redBean = redList.get(position);
		// Both containers are toggled on every bind because a recycled row may have shown the
		// other kind; getTypeFrom must not be null since equals is called on it.
		if (redBean.getTypeFrom().equals("平台红包")) {
			mHolder.shopRedLl.setVisibility(View.GONE);
			mHolder.normalRedLl.setVisibility(View.VISIBLE);
			mHolder.normalValueTv.setText(redBean.getValue());
			// Platform packets carry no store, so the app name from resources is shown as the
			// issuer.
			mHolder.shopNameTv1.setText(context.getResources().getString(R.string.app_name));
			// The minimum-spend text wraps the limit, e.g. a limit of 100 gives 满100元可用.
			mHolder.normalLimitValueTv.setText("满" + redBean.getLimitMoney()
					+ "元可用");
			// The label is the source type, a slash, then the year of limitTo formatted with yyyy.
			mHolder.normalLimitYearTv.setText(redBean.getTypeFrom() + "/"
					+ Utils.getFormatTime("yyyy", redBean.getLimitTo()));
			// The validity range joins limitFrom and limitTo, each formatted with the M.d pattern,
			// around a hyphen.
			mHolder.normalLimitDayTv.setText(Utils.getFormatTime("M.d",
					redBean.getLimitFrom())
					+ "-"
					+ Utils.getFormatTime("M.d", redBean.getLimitTo()));
		} else {
			// Shop packets mirror the platform branch in the shop layout and use getStoreName as
			// the issuer.
			mHolder.shopRedLl.setVisibility(View.VISIBLE);
			mHolder.normalRedLl.setVisibility(View.GONE);
			mHolder.shopValueTv.setText(redBean.getValue());
			mHolder.shopNameTv.setText(redBean.getStoreName());
			mHolder.shopLimitValueTv.setText("满" + redBean.getLimitMoney()
					+ "元可用");
			mHolder.shopLimitYearTv.setText(redBean.getTypeFrom() + "/"
					+ Utils.getFormatTime("yyyy", redBean.getLimitTo()));
			mHolder.shopLimitDayTv.setText(Utils.getFormatTime("M.d",
					redBean.getLimitFrom())
					+ "-"
					+ Utils.getFormatTime("M.d", redBean.getLimitTo()));
		}
		return convertView;
	}

	/**
	 * The shop fields are filled only for non-platform packets; the normal fields and shopNameTv1
	 * are filled only in the platform branch.
	 */
	class ViewHolder {
		LinearLayout shopRedLl;
		LinearLayout normalRedLl;
		TextView shopValueTv;
		TextView shopNameTv;
		TextView shopLimitYearTv;
		TextView shopLimitValueTv;
		TextView shopLimitDayTv;
		TextView normalValueTv;
		TextView normalLimitValueTv;
		TextView normalLimitYearTv;
		TextView normalLimitDayTv;
		TextView shopNameTv1;
	}
}
