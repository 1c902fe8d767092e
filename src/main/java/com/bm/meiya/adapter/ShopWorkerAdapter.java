/*
 * Shows a shop's workers, and lets a bean with a null id stand for an "add" cell in place of a
 * worker. setData replaces the list and redraws, and setClick stores the listener that add cells
 * report to. getView switches each row between the info block and the add block, and fills only
 * the info block for real workers. The first position gets a different badge from all others.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.ShopWorkerBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.i.OnAdapterClickListener;

import java.util.List;

/**
 * 商家详情-技师
 * 
 */
public class ShopWorkerAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopWorkerBean> workerList;
	/**
	 * Read when a click happens, not when the row is bound, so a listener set after rows are drawn
	 * still receives their clicks.
	 */
	private OnAdapterClickListener<ShopWorkerBean> clickListener;

	public ShopWorkerAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ShopWorkerBean> workerList) {
		this.workerList = workerList;
		notifyDataSetChanged();
	}

	public void setClick(OnAdapterClickListener<ShopWorkerBean> clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return workerList == null ? 0 : workerList.size();
	}

	@Override
	public Object getItem(int position) {
		return workerList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_shop_worker,
					null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_date_item_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_name);
			mHolder.showTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_show);
			mHolder.favorTv = (TextView) convertView
					.findViewById(R.id.tv_data_item_favor);
			mHolder.flagTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_flag);
			mHolder.infoRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_worker_info);
			mHolder.addRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_worker_add);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ShopWorkerBean workerBean = workerList.get(position);
		// A null id marks the add cell: the info block is hidden and the add block is shown. When
		// setClick was never called, tapping it does nothing.
		if (workerBean.getId() == null) {
			mHolder.infoRl.setVisibility(View.GONE);
			mHolder.addRl.setVisibility(View.VISIBLE);
			// Taken as a final local so the click handler reports the add block of this row.
			final ViewHolder holder = mHolder;
			// A new listener is set on every bind, replacing any earlier one on a recycled view,
			// so a click always reports the bean now shown in the row.
			mHolder.addRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAdapterClick(holder.addRl, workerBean);
					}

				}
			});
		} else {
			mHolder.infoRl.setVisibility(View.VISIBLE);
			mHolder.addRl.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(workerBean.getIcon())){
				HttpImage.loadImage(mContext, Urls
						.getInstanceUrls().BASE_IMAGE_URL + workerBean.getIcon(),
						mHolder.headIv, MyApplication.defalutDrawable);
			}
			mHolder.nameTv.setText(workerBean.getNick());
			// The badge depends on position alone: index 0 gets shopkeeper_logo, every later index
			// gets lifashi_logo.
			if (position == 0) {
				mHolder.flagTv.setBackgroundResource(R.drawable.shopkeeper_logo);
			} else {
				mHolder.flagTv.setBackgroundResource(R.drawable.lifashi_logo);
			}
			// The counts go in brackets after their labels, so a cnt of 3 shows as "秀(3)".
			mHolder.showTv.setText("秀(" + workerBean.getCnt() + ")");
			mHolder.favorTv.setText("关注(" + workerBean.getFavored() + ")");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView showTv;
		TextView favorTv;
		TextView flagTv;
		RelativeLayout infoRl;
		RelativeLayout addRl;
	}

}
