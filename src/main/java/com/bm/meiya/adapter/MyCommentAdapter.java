/*
 * Lists MyCommentBean.CommentBean entries in item_shop_comment rows, each with avatar, nickname,
 * formatted creation time, star rating and a line of sub-scores. setData swaps the list and
 * refreshes; getView reuses rows through a ViewHolder stored as the tag. The sub-score line
 * depends on the type of the current user held by the UserInfo singleton, which is read again each
 * time a row is bound.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.MyCommentBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
	private List<MyCommentBean.CommentBean> commentList;
	private Context mContext;

	public MyCommentAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<MyCommentBean.CommentBean> list) {
		this.commentList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list is set.
		return commentList == null ? null : commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before any view work, so a position past the end of the list fails at once.
		MyCommentBean.CommentBean cb = commentList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shop_comment,
					null);
			viewHolder.imageView = (RoundImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.nikeName = (TextView) convertView
					.findViewById(R.id.tv_nikename);

			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			viewHolder.commentScore = (RatingBar) convertView
					.findViewById(R.id.rb_shop_comment_score);

			viewHolder.level = (TextView) convertView
					.findViewById(R.id.tv_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar always goes through the image loader, with image_default passed as the
		// placeholder.
		HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
				+ cb.getIcon(), viewHolder.imageView, mContext.getResources()
				.getDrawable(R.drawable.image_default));
		viewHolder.nikeName.setText(cb.getNick() );

		// The creation time is formatted through Utils as year/month/day hour:minute.
		viewHolder.commentTime.setText(Utils.getFormatTime("yyyy/MM/dd HH:mm", cb.getCreated()));
		// An empty star string gives a rating of 0; otherwise it is parsed as a float, so a
		// non-numeric value throws NumberFormatException.
		viewHolder.commentScore
				.setRating(TextUtils.isEmpty(cb.getStar()) ? 0 : Float
						.valueOf(cb.getStar()));

		// When the user type equals 店铺 the row shows three scores, environment, attitude and
		// worker, separated by spaces; any other type shows the worker score alone.
		if (UserInfo.getInstance().getType().equals("店铺")) {
			viewHolder.level.setText("店内环境" + cb.getStarEnvironment() + " "
					+"服务态度" + cb.getStarAttitude() + " "
					 +"美发师水平" + cb.getStarWorker());
		} else {
			viewHolder.level.setText("美发水平" + cb.getStarWorker());
		}
		return convertView;
	}

	public class ViewHolder {
		private RoundImageView imageView;
		private TextView nikeName;
		private TextView commentTime;
		private RatingBar commentScore;
		private TextView level;
	}
}
