/*
 * Feeds a list of hair-care articles: setData swaps in the list and triggers a redraw, getCount
 * reports zero until a list is set, and getView binds each article's name, like count, comment
 * count and image into a row. Rows are inflated once and their child views cached in a ViewHolder
 * stored as the row's tag, so later calls only rebind data.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

/**
 * Title: CareHairAdapter.java
 * Description: 美发资讯Adapter
 */
public class CareHairAdapter extends BaseAdapter {
	private Context mContext;
	private List<ArticleBean> articleList;

	public CareHairAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
	 */
	public void setData(List<ArticleBean> list) {
		this.articleList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setData has been called with a list; the framework only asks for positions below
		// getCount.
		return articleList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_care_hair, null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_care_hair_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_article_name);
			mHolder.zanTv = (TextView) convertView
					.findViewById(R.id.tv_article_zan);
			mHolder.commentTv = (TextView) convertView
					.findViewById(R.id.tv_article_comment);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ArticleBean bean = articleList.get(position);
		mHolder.nameTv.setText(bean.getName());
		// Counts are wrapped in parentheses, so 12 likes shows as "(12)".
		mHolder.zanTv.setText("(" + bean.getFavored() + ")");
		mHolder.commentTv.setText("(" + bean.getCommented() + ")");
		// The image path is appended to the base image URL with no placeholder drawable, and the
		// load starts even when the path is empty.
		HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
				+ bean.getImg(), mHolder.headIv, null);
		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView zanTv;
		TextView commentTv;
	}
}
