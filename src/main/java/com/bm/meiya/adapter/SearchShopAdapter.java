/*
 * Binds ShopRedBean entries to item_search_shop rows showing the store image, name, order count,
 * starting price, region with formatted distance, a red-packet marker and an optional check image.
 * Rows are reused through a ViewHolder in the view tag, and every field is reset on each bind.
 * containCheckBox switches the check image on or off for all rows, while each bean's isCheckBox
 * chooses which drawable it shows.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class SearchShopAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopRedBean> redList;
	private boolean contain=false;

	public SearchShopAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Stores the flag without refreshing; it applies to rows bound afterwards, so call it before
	 * setData or notify the adapter.
	 */
	public void containCheckBox(boolean contain){
		this.contain=contain;
	}

	public void setData(List<ShopRedBean> list) {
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
			convertView = View.inflate(mContext, R.layout.item_search_shop,
					null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_image);
			mHolder.redIv = (ImageView) convertView
					.findViewById(R.id.tv_item_shop_packet);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_item_shop_name);
			mHolder.volTv = (TextView) convertView
					.findViewById(R.id.tv_item_shop_vol);
			mHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_item_shop_send);
			mHolder.addressTv = (TextView) convertView
					.findViewById(R.id.tv_item_shop_address);
			mHolder.checkBox = (ImageView) convertView
					.findViewById(R.id.cb_red_check);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ShopRedBean redBean = redList.get(position);
		if (!TextUtils.isEmpty(redBean.getStoreImgs())) {
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL
							+ redBean.getStoreImgs(), mHolder.headIv, null);
		} else {
			mHolder.headIv.setImageResource(R.drawable.shoppic_default);
		}
		mHolder.nameTv.setText(redBean.getStoreName());
		mHolder.volTv.setText("成单量:" + redBean.getSaled());
		mHolder.priceTv.setText("¥" + redBean.getPrice() + "元起");
		// The distance text comes from Utils.getFormatDistance and is separated from the region by
		// two spaces.
		mHolder.addressTv.setText(redBean.getRegionInfo() + "  "
				+ Utils.getFormatDistance(redBean.getDistance()));
		
		// Only an explicit "0" hides the marker; null or any other value shows it. INVISIBLE keeps
		// its space, so the row layout does not shift.
		if(redBean.getIsgift()!=null && redBean.getIsgift().equals("0")){
			mHolder.redIv.setVisibility(View.INVISIBLE);
		}else{
			mHolder.redIv.setVisibility(View.VISIBLE);
		}
		
		// Unlike the marker, GONE removes the check image from the layout entirely when selection
		// is off.
		if(contain){
			mHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			mHolder.checkBox.setVisibility(View.GONE);
		}
		// The selected or normal drawable is set even while the image is hidden, so switching
		// containCheckBox on later shows the current state.
		if(redBean.isCheckBox()){
			mHolder.checkBox.setBackgroundResource(R.drawable.red_selector_s);
		}else{
			mHolder.checkBox.setBackgroundResource(R.drawable.red_selector_n);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView headIv;
		public ImageView redIv;
		public TextView nameTv;
		public TextView volTv;
		public TextView priceTv;
		public TextView addressTv;
		public ImageView checkBox;
	};
}
