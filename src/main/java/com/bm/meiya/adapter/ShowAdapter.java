/*
 * Lists posts as ShowOtherBean items, each with a picture, title, like count and date. A bottom
 * row, unless hidden, shows the logged-in user's nick and avatar. It builds on CommonBaseAdapter,
 * whose list and mContext it reads, and draws rows in getConvertView. Tapping a picture opens
 * ShowDetailsActivity for that post, carrying the userId given through setUserId. The detail
 * screen is told it may offer deletion only when that userId is the logged-in user's.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.bean.ShowOtherBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

/**
 * T is left open, but getConvertView casts every item to ShowOtherBean, so the list must hold only
 * ShowOtherBean objects.
 */
public class ShowAdapter<T> extends CommonBaseAdapter<T> {

	/**
	 * The owner whose posts are listed. It must be set before any picture is tapped, since the
	 * click calls equals on it.
	 */
	private String userId;
	/**
	 * When true the bottom row with the user's name and avatar is hidden on every row.
	 */
	private boolean isBottom = false; // 是否隐藏底部

	public ShowAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isBottom() {
		return isBottom;
	}

	public void setBottom(boolean isBottom) {
		this.isBottom = isBottom;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getConvertView(final int position, View convertView,
			ViewGroup parent) {

		final ShowOtherBean showBean = (ShowOtherBean) list.get(position);

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_hisxiu, null);
			holder.iv_itemxiu_avatar = (ImageView) convertView
					.findViewById(R.id.iv_itemxiu_avatar);
			holder.showContent = (TextView) convertView
					.findViewById(R.id.tv_itemxiu_content);
			holder.showUpVote = (TextView) convertView
					.findViewById(R.id.tv_itemxiu_upvote_num);
			holder.showTime = (TextView) convertView
					.findViewById(R.id.tv_itemxiu_date);
			holder.mBottomRL = (RelativeLayout) convertView
					.findViewById(R.id.rl_itemxiu_bottem);
			holder.name = (TextView) convertView.findViewById(R.id.tv_itemxiu_name);
			holder.iv_itemxiu_head = (RoundImageView) convertView
					.findViewById(R.id.iv_itemxiu_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isBottom) { // 是否隐藏底部
			holder.mBottomRL.setVisibility(View.GONE);
		} else {
			holder.mBottomRL.setVisibility(View.VISIBLE);
			// The name and avatar come from the UserInfo singleton and not from the post, so every
			// row shows the same logged-in user.
			holder.name.setText(UserInfo.getInstance().getNick());
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ UserInfo.getInstance().getIcon(), holder.iv_itemxiu_head, null);
		}
		// The picture loads even when its path is empty, with image_default_long as the
		// placeholder.
		HttpImage.loadImage(
				mContext,
				Urls.getInstanceUrls().BASE_IMAGE_URL + showBean.getImgs(),
				holder.iv_itemxiu_avatar, mContext.getResources().getDrawable(
						R.drawable.image_default_long));

		holder.iv_itemxiu_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowDetailsActivity.class);
				ShowListBean slb = new ShowListBean();
				// Show is an inner class, so the outer ShowListBean is created only to build it.
				// It carries just the post id, and the detail screen receives nothing else about
				// the post.
				ShowListBean.Show show = slb.new Show();
				show.setId(showBean.getId());
				intent.putExtra("show", show);
				intent.putExtra(ShowDetailsActivity.INTENT_EXTRA_USER_ID, getUserId());
				// If userId matches the logged-in user's id, TOP_DELETE_MY is sent. Any other
				// owner gets TOP_NO_DELETE.
				if (getUserId().equals(UserInfo.getInstance().getId())) {
					intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_DELETE_MY);
				} else {
					intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_NO_DELETE);
				}
				mContext.startActivity(intent);
			}
		});

		holder.showContent.setText(showBean.getTitle());
		// The like count goes in brackets, so 7 shows as "(7)".
		holder.showUpVote.setText("(" + showBean.getLove() + ")");

		holder.showTime.setText(Utils.getFormatTime("yyyy/MM/dd",
				showBean.getCreated()));
		return convertView;
	}

	class ViewHolder {
		RoundImageView iv_itemxiu_head;// 头像
		ImageView iv_itemxiu_avatar; // 图片
		TextView showContent; // 秀内容
		TextView showUpVote; // 赞人数(11)
		TextView showTime; // 时间2001/07/09
		RelativeLayout mBottomRL;
		TextView name; // 名字
	}

}
