/*
 * Lists comments on a hair-care article. setData replaces the list and refreshes, and getView
 * fills a comment row with avatar, nickname, text, date and like count. Views are looked up once
 * per inflated row and kept in a ViewHolder on the row's tag. getCount returns zero before any
 * list is set.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleCommentBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

/**
 * Title: HairCommentAdapter.java
 * Description: 美发资讯评论Adapter
 */
public class HairCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<ArticleCommentBean> commentList;

	public HairCommentAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ArticleCommentBean> list) {
		this.commentList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setData has given a list; the framework only asks for positions below getCount.
		return commentList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_hair_comment,
					null);
			mHolder.headIv = (RoundImageView) convertView
					.findViewById(R.id.iv_comment_head);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			mHolder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			mHolder.timeTv = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			mHolder.countTv = (TextView) convertView
					.findViewById(R.id.tv_comment_zan);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Rebinding every field for each position overwrites whatever a recycled row showed
		// before.
		ArticleCommentBean bean = commentList.get(position);
		// With an empty icon no load is started and the avatar shows the default one.
		if (!TextUtils.isEmpty(bean.getIcon())) {
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ bean.getIcon(), mHolder.headIv, null);
		} else {
			// Without this branch, a recycled row with an empty icon would keep the previous
			// comment's avatar.
			mHolder.headIv.setImageResource(R.drawable.person_avatar_default);
		}
		mHolder.nameTv.setText(bean.getNick());
		mHolder.contentTv.setText(bean.getContent());
		// The created value is formatted with the "yyyy/MM/dd" pattern.
		mHolder.timeTv.setText(Utils.getFormatTime("yyyy/MM/dd",
				bean.getCreated()));
		// The like count is set as returned by getFavored, without the parentheses used in article
		// rows.
		mHolder.countTv.setText(bean.getFavored());
		return convertView;
	}

	class ViewHolder {
		RoundImageView headIv;
		TextView nameTv;
		TextView contentTv;
		TextView timeTv;
		TextView countTv;
	}
}
