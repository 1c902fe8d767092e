/*
 * Lists ScoreBean point records in item_myjifen rows. setData swaps the list and refreshes, and
 * getView reuses rows with a ViewHolder tag. A score of "0" turns the row into a placeholder
 * message with date and amount hidden; any other score shows the record type, its date and an
 * amount labelled as gained or spent by comparing the balance after with the balance before.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ScoreBean;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class MyJifenAdapter extends BaseAdapter {
	private List<ScoreBean> scoreList;
	private Context mContext;

	public MyJifenAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ScoreBean> list) {
		this.scoreList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scoreList == null ? 0 : scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_myjifen, null);

			holder.tv_itemjifen_taocanname = (TextView) convertView
					.findViewById(R.id.tv_itemjifen_taocanname);
			holder.tv_itemjifen_shopname = (TextView) convertView
					.findViewById(R.id.tv_itemjifen_shopname);
			holder.tv_itemjifen_price = (TextView) convertView
					.findViewById(R.id.tv_itemjifen_price);
			holder.tv_itemjifen_date = (TextView) convertView
					.findViewById(R.id.tv_itemjifen_date);
			holder.tv_itemjifen_getscore = (TextView) convertView
					.findViewById(R.id.tv_itemjifen_getscore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ScoreBean scoreBean=scoreList.get(position);
		// A plain string comparison, so only exactly "0" takes this branch, not "0.0" or "00"; a
		// null score throws NullPointerException.
		if (scoreBean.getScore().equals("0")) {
			holder.tv_itemjifen_taocanname.setText("暂无积分");
			holder.tv_itemjifen_date.setVisibility(View.GONE);
			holder.tv_itemjifen_getscore.setVisibility(View.GONE);
		} else {
			// a recycled row may have been hidden by the empty-score case
			holder.tv_itemjifen_date.setVisibility(View.VISIBLE);
			holder.tv_itemjifen_getscore.setVisibility(View.VISIBLE);
			holder.tv_itemjifen_taocanname.setText(scoreBean.getType());
			// The creation time is formatted through Utils as year/month/day.
			holder.tv_itemjifen_date.setText(Utils.getFormatTime("yyyy/MM/dd", scoreBean.getCreated()));
			// When after is above before, the row counts as a gain. Anything else, equal included,
			// counts as a spend.
			if (Double.parseDouble(scoreBean.getAfter()) > Double.parseDouble(scoreBean.getBefore())) {
				// The score is parsed with Integer.valueOf and shown as an absolute value: before
				// "100", after "120", score "20" gives 获得20分, while before "120", after "100",
				// score "-20" gives 花费20分. A non-integer score throws NumberFormatException.
				holder.tv_itemjifen_getscore.setText("获得"+Math.abs(Integer.valueOf(scoreBean.getScore()))+"分");
			} else {
				holder.tv_itemjifen_getscore.setText("花费"+Math.abs(Integer.valueOf(scoreBean.getScore()))+"分");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_itemjifen_shopname;
		ImageView iv_itemjifen;
		TextView tv_itemjifen_taocanname;
		TextView tv_itemjifen_price;
		TextView tv_itemjifen_date;
		TextView tv_itemjifen_getscore;

	}

}
