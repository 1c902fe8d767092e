/*
 * Shows discount packages, one row per ShopDiscountBean, with an image, a name, the current price,
 * a struck-through old price and a booking count. setData only stores the list and does not
 * redraw, so the caller must call notifyDataSetChanged after it. getView reuses row views through
 * a ViewHolder that is filled once, when a row is inflated.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.ShopDiscountBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

/**
 * 优惠套餐
 * 
 */
public class ShopDiscountAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopDiscountBean> discountList;

	public ShopDiscountAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ShopDiscountBean> shopDiscount) {
		this.discountList = shopDiscount;
	}

	@Override
	public int getCount() {
		return discountList == null ? 0 : discountList.size();
	}

	@Override
	public Object getItem(int position) {
		return discountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shop_discount, null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_date_item_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_name);
			mHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price);
			mHolder.oldTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price_old);
			// setFlags replaces the paint flags with strike-through alone. The paint stays with
			// the view when it is recycled, so this is done only once, at inflation.
			mHolder.oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.countTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		ShopDiscountBean shopDisBean = discountList.get(position);
		
		mHolder.nameTv.setText(shopDisBean.getName());
		// Both prices get a yen sign in front; a price of 99 shows as "¥99".
		mHolder.priceTv.setText("¥" + shopDisBean.getPrice());
		mHolder.oldTv.setText("¥"+shopDisBean.getPriceOld());
		// The count is followed by "人预约", so 5 shows as "5人预约".
		mHolder.countTv.setText(shopDisBean.getSaled()+"人预约");
		// When the image path is empty no load starts, and the image view keeps whatever it showed
		// before.
		if(!TextUtils.isEmpty(shopDisBean.getImgs())){
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL + shopDisBean.getImgs(),
					mHolder.headIv, MyApplication.longDefaultDrawable);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView priceTv;
		TextView oldTv;
		TextView countTv;
	}

}
