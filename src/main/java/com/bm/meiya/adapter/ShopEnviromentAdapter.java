/*
 * Shows the shop's environment photos from a list of image paths. Each row holds a single image
 * whose height is tied to the screen width. setData swaps the list and redraws at once. getView
 * reuses rows through a ViewHolder and then loads each path relative to the shared image base URL.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

/**
 * 商家详情 环境
 *
 */
public class ShopEnviromentAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> evnLists;

	public ShopEnviromentAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<String> evnLists){
		this.evnLists = evnLists;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return evnLists == null ? 0 : evnLists.size();
	}

	@Override
	public Object getItem(int position) {
		return evnLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids here do not identify rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.shop_enviroment_pic, null);
			mHolder.iv_shop_enviroment_pic = (ImageView) convertView
					.findViewById(R.id.iv_shop_enviroment_pic);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
	
		String envPicStr = evnLists.get(position);
		//设置图像高度
		ViewGroup.LayoutParams layoutParamsIeon = mHolder.iv_shop_enviroment_pic.getLayoutParams();      
        // The multiplication comes before the division to keep precision: for screenWidth 1080
        // this is 3240 / 8 = 405 px. Only the height is set; the width is left as the layout
        // defines it.
        layoutParamsIeon.height = MyApplication.screenWidth * 3 / 8;
        mHolder.iv_shop_enviroment_pic.setLayoutParams(layoutParamsIeon);
		
		// Only null is skipped, so an empty path still starts a load of the base URL alone.
		if(envPicStr != null){
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL + envPicStr,
					mHolder.iv_shop_enviroment_pic, MyApplication.defalutDrawable);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_shop_enviroment_pic;
	}

}
