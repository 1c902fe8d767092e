/*
 * Shows DiscountItemBean items in high_quality_discount_list_item rows with image, name, current
 * price and a struck-through old price. setData stores the list and refreshes; getView reuses rows
 * with a ViewHoder kept in the tag, reads the item's fields into locals, sets the image height
 * from the screen width, loads the image or the default drawable and fills the text views.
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
import com.bm.meiya.bean.DiscountItemBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class MyHighQualityDiscountAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setData; getCount treats null as empty.
	 */
	List<DiscountItemBean> discountItemList;

	public MyHighQualityDiscountAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<DiscountItemBean> discountItemList) {
		this.discountItemList = discountItemList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return discountItemList == null ? 0 : discountItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return discountItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			holder = new ViewHoder();
			convertView = View.inflate(context,R.layout.high_quality_discount_list_item, null);

			holder.iv_high_quality_discout_list_item_img = (ImageView) convertView.findViewById(R.id.iv_high_quality_discout_list_item_img);
			holder.tv_high_quality_discout_list_item_name = (TextView) convertView.findViewById(R.id.tv_high_quality_discout_list_item_name);
			holder.tv_high_quality_discout_list_item_price = (TextView) convertView.findViewById(R.id.tv_high_quality_discout_list_item_price);
			holder.tv_high_quality_discout_list_item_price_old=(TextView) convertView.findViewById(R.id.tv_high_quality_discout_list_item_price_old);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}

		DiscountItemBean discountItem = discountItemList.get(position);
		String imgs = discountItem.getImgs();
		String name = discountItem.getName();
		String price = discountItem.getPrice();
		String priceOld=discountItem.getPriceOld();
		discountItem.getIsDiscount();
		
		
		// Only the height changes: the screen width divided by 5.5, truncated, so a 1080 px screen
		// gives 196.36, that is 196 px. The width keeps the layout's value.
		ViewGroup.LayoutParams params=holder.iv_high_quality_discout_list_item_img.getLayoutParams();
		params.height=(int) (MyApplication.screenWidth/5.5);
		holder.iv_high_quality_discout_list_item_img.setLayoutParams(params);
		
		
		
		// No image request is made when the path is null or empty; the default image shows.
		if (!TextUtils.isEmpty(imgs)) {
			HttpImage.loadImage(context, Urls.getInstanceUrls().BASE_IMAGE_URL+ imgs, holder.iv_high_quality_discout_list_item_img,MyApplication.defalutDrawable);
		} else {
			// Setting the default explicitly keeps a reused row from showing the previous item's
			// image.
			holder.iv_high_quality_discout_list_item_img.setImageResource(R.drawable.image_default);
		}
		// Applied on every bind; setFlags sets the paint's flags to exactly the strike-through
		// flag.
		holder.tv_high_quality_discout_list_item_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_high_quality_discout_list_item_name.setText(name);
		// Only the current price gets the ¥ prefix; the old price is shown as its raw string.
		holder.tv_high_quality_discout_list_item_price.setText("¥"+price);
		holder.tv_high_quality_discout_list_item_price_old.setText(priceOld);
		return convertView;
	}

	public static class ViewHoder {
		ImageView iv_high_quality_discout_list_item_img;
		TextView tv_high_quality_discout_list_item_name;
		TextView tv_high_quality_discout_list_item_price;
		TextView tv_high_quality_discout_list_item_price_old;
	
	}
}
