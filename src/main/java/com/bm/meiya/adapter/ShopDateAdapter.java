/*
 * Renders ShopBookBean bookings in item_shop_date rows with an image, name, store name, current
 * price, struck-through old price and booking count. Rows are reused through a ViewHolder in the
 * view tag, and setData replaces the list and refreshes it. The image height is tied to the screen
 * width stored on MyApplication.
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
import com.bm.meiya.bean.ShopBookBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class ShopDateAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopBookBean> bookList;

	public ShopDateAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<ShopBookBean> list) {
		bookList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bookList == null ? 0 : bookList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_shop_date, null);
			mHolder.itemIv = (ImageView) convertView
					.findViewById(R.id.iv_date_item_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_name);
			mHolder.infoTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_package);
			mHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price);
			mHolder.oldTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price_old);
			mHolder.oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.countTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ShopBookBean bookBean = bookList.get(position);
		mHolder.nameTv.setText(bookBean.getName());
		mHolder.infoTv.setText(bookBean.getStoreName());
		mHolder.priceTv.setText("¥"+bookBean.getPrice());
		// The old price appears only when getIsDiscount is exactly "1". Otherwise it is cleared,
		// so a recycled row does not keep another booking's price. getIsDiscount must be non-null.
		if(bookBean.getIsDiscount().equals("1")){
			mHolder.oldTv.setText("¥" + bookBean.getPriceOld());
		}else{
			mHolder.oldTv.setText("");
		}
		// The strike-through is applied again on every bind as well as at inflation.
		mHolder.oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mHolder.countTv.setText(bookBean.getOrder() + "人预约");
		ViewGroup.LayoutParams params = mHolder.itemIv.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 3 / 8 = 405 px.
		params.height = MyApplication.screenWidth * 3 / 8;
		mHolder.itemIv.setLayoutParams(params);

		// An empty or null getImgs starts no request and leaves the ImageView untouched.
		if (!TextUtils.isEmpty(bookBean.getImgs())) {
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL + bookBean.getImgs(),
					mHolder.itemIv, MyApplication.longDefaultDrawable);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView itemIv;
		TextView nameTv;
		TextView infoTv;
		TextView priceTv;
		TextView countTv;
		TextView oldTv;
	};
}
