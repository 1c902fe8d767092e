/*
 * Binds a list of PlatformRedBean items to rows of item_platform_red for a list widget, reusing
 * inflated rows through a ViewHolder kept as the view tag. setData replaces the list and refreshes
 * it. setType picks one of two modes that decide the button text. The listener set with
 * setOnAdapterClickListener receives the tapped receive area and that row's bean. getItem and
 * getView index the list directly, so they need setData to have been given a non-null list first.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class PlatformRedAdapter extends BaseAdapter {

	private Context mContext;
	private List<PlatformRedBean> redList;
	private int type = 0;		//0 代表平台红包   1 代表積分領取

	public PlatformRedAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<PlatformRedBean> list) {
		redList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not refresh the list, so the new mode only shows on rows bound after this call; set it
	 * before setData or call notifyDataSetChanged.
	 */
	public void setType(int type){
		this.type=type;
	}

	/**
	 * Optional; while it is null, taps on the receive area do nothing.
	 */
	private OnAdapterClickListener<PlatformRedBean> clickListener;

	public void setOnAdapterClickListener(OnAdapterClickListener<PlatformRedBean> listener) {
		clickListener = listener;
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
			convertView = View.inflate(mContext, R.layout.item_platform_red,
					null);
			mHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_red_value);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_red_name);
			mHolder.limitPriceTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_price);
			mHolder.typeTv = (TextView) convertView
					.findViewById(R.id.tv_red_type);
			mHolder.limitTimeTv = (TextView) convertView
					.findViewById(R.id.tv_red_limit_time);
			mHolder.receiveRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_red_receive);
			mHolder.receiveTv = (TextView) convertView
					.findViewById(R.id.tv_red_receive);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The bean is final so the listener created below acts on this row's bean; each rebind of
		// a recycled row replaces the old listener with a new one.
		final PlatformRedBean redBean = redList.get(position);
		mHolder.priceTv.setText(redBean.getValue());
		mHolder.nameTv.setText(redBean.getName());
		mHolder.limitPriceTv.setText("满" + redBean.getLimitMoney() + "元可用");
		mHolder.typeTv.setText(redBean.getTypeFrom() + "/"
				+ Utils.getFormatTime("yyyy", redBean.getLimitTo()));
		mHolder.limitTimeTv.setText(Utils.getFormatTime("M.d", redBean.getLimitFrom()) + "-"
				+ Utils.getFormatTime("M.d", redBean.getLimitTo()));
		final ViewHolder holder=mHolder;
		mHolder.receiveRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener!=null){
					clickListener.onAdapterClick(holder.receiveRl, redBean);
				}
			}
		});
		
		// In mode 1 the button shows the bean's score on a second line. Otherwise getIsgift
		// decides: "1" shows the received text and disables the area so it no longer fires the
		// listener, and any other value re-enables it. getIsgift must be non-null in mode 0, since
		// equals is called on it.
		if (type ==1) {
			mHolder.receiveTv.setText("领取\n("+redBean.getScore()+"积分)");
		}else {
			if(redBean.getIsgift().equals("1")){
				mHolder.receiveTv.setText("已领取");
				mHolder.receiveRl.setEnabled(false);
			}else{
				mHolder.receiveTv.setText("领取");
				mHolder.receiveRl.setEnabled(true);
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView priceTv;
		public TextView nameTv;
		public TextView limitPriceTv;
		public TextView typeTv;
		public TextView limitTimeTv;
		public RelativeLayout receiveRl;
		public TextView receiveTv;
	};

}
