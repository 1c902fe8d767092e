/*
 * Shows ArticleBean items as an image tile with a title in fashion_information_list_item rows.
 * getView reuses rows via a ViewHolder tag, dims the image with a gray multiply filter, sizes it
 * as a square from the screen width, then loads the article image or falls back to the default
 * drawable before setting the title.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class MyFashionInformationListAdapter extends BaseAdapter {
	
	private Context context;
	List<ArticleBean> articleList;
    private RequestManager glideRequestMananger;

	public MyFashionInformationListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores only the list reference; no refresh is triggered here.
	 */
	public void setData(List<ArticleBean> articleList) {
		this.articleList=articleList;
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.fashion_information_list_item, null);
			holder.iv_fashion_information_list_item = (ImageView) convertView.findViewById(R.id.iv_fashion_information_list_item);
			holder.tv_fashion_information_list_item=(TextView) convertView.findViewById(R.id.tv_fashion_information_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ArticleBean articleBean = articleList.get(position);
		// Multiplying by gray scales each color channel down, darkening the picture; it is applied
		// on every bind.
		holder.iv_fashion_information_list_item.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	
		
		ViewGroup.LayoutParams params=holder.iv_fashion_information_list_item.getLayoutParams();
		// The side is a quarter of the screen width after removing 20 dp and another 60 px, with
		// integer division; with screenWidth 1080 and dip2px(20) returning 60, (1080 − 60 − 60) /
		// 4 = 240 px.
		params.width=(MyApplication.screenWidth-Utils.dip2px(20)-60)/4;
		params.height=(MyApplication.screenWidth-Utils.dip2px(20)-60)/4;
		holder.iv_fashion_information_list_item.setLayoutParams(params);
		
		// The else branch sets the default image explicitly, so a reused row never keeps a
		// previous article's picture when this article has none.
		if (!TextUtils.isEmpty(articleBean.getImg())) {
			HttpImage.loadImage(context, Urls.getInstanceUrls().BASE_IMAGE_URL+ articleBean.getImg(), holder.iv_fashion_information_list_item,MyApplication.defalutDrawable);
		} else {
			holder.iv_fashion_information_list_item.setImageResource(R.drawable.image_default);
		}
		
		holder.tv_fashion_information_list_item.setText(articleBean.getName());
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_fashion_information_list_item;
		TextView tv_fashion_information_list_item;
	}
}
