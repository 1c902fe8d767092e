/*
 * Builds the discovery feed. Each post row shows the poster's avatar, name, date, address,
 * distance, title, and like, share and comment counts, followed by a grid of post images three per
 * row. addImage rebuilds that grid on every bind, using the contentLl field as the row currently
 * being filled. Tapping the avatar starts an intent for CenterElseLookFragment with the poster's
 * id. Tapping any image opens ShowDetailsActivity for the post.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.bean.ShowContentBean;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

/**
 * Title: FindAdapter.java
 * Description: 发现页Adapter
 */
public class FindAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShowContentBean> showList;
	/**
	 * Side length in pixels of each square image cell, fixed at construction.
	 */
	private int picSize;
	/**
	 * Row currently being filled by addImage; it is a field but is only meaningful during one pass
	 * of that loop.
	 */
	private LinearLayout contentLl;

	public FindAdapter(Context context) {
		this.mContext = context;
		// One third of the screen width after 20dp of margins. For example, a 1080px screen where
		// 20dp is 60px gives (1080 − 60) / 3 = 340px cells, truncated to int.
		picSize = (int) ((MyApplication.screenWidth - Utils.dip2px(20.0F)) / 3.0);
	}

	public void setData(List<ShowContentBean> list) {
		this.showList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList == null ? 0 : showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_find, null);
			mHolder = new ViewHolder();
			mHolder.headIv = (RoundImageView) convertView
					.findViewById(R.id.iv_head_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_send_name);
			mHolder.timeTv = (TextView) convertView
					.findViewById(R.id.tv_send_time);
			mHolder.locationTv = (TextView) convertView
					.findViewById(R.id.tv_find_location);
			mHolder.distanceTv = (TextView) convertView
					.findViewById(R.id.tv_find_distance);
			mHolder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_find_content);
			mHolder.zanTv = (TextView) convertView
					.findViewById(R.id.tv_find_zan);
			mHolder.shareTv = (TextView) convertView
					.findViewById(R.id.tv_find_share);
			mHolder.commentTv = (TextView) convertView
					.findViewById(R.id.tv_find_comment);
			mHolder.picLl = (LinearLayout) convertView
					.findViewById(R.id.ll_find_pics);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ShowContentBean showBean = showList.get(position);
		// With an empty icon no load is started and the head image shows the default avatar.
		if (!TextUtils.isEmpty(showBean.getIcon())) {
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ showBean.getIcon(), mHolder.headIv, null);
		} else {
			mHolder.headIv.setImageResource(R.drawable.person_avatar_default);
		}
		mHolder.nameTv.setText(showBean.getNick());
		// The created value is formatted with the "yyyy/MM/dd" pattern by Utils.getFormatTime.
		mHolder.timeTv.setText(Utils.getFormatTime("yyyy/MM/dd",
				showBean.getCreated()));
		mHolder.locationTv.setText(showBean.getAddress());
		mHolder.distanceTv.setText(Utils.getFormatDistance(showBean
				.getDistance()));
		mHolder.contentTv.setText(showBean.getTitle());
		mHolder.zanTv.setText("(" + showBean.getLove() + ")");
		mHolder.shareTv.setText("(" + showBean.getShare() + ")");
		mHolder.commentTv.setText("(" + showBean.getComment() + ")");

		// Must run on every bind, since a recycled row still holds the image grid of the post it
		// showed before.
		addImage(mHolder.picLl, showBean);

		mHolder.headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						CenterElseLookFragment.class);
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, showBean.getUserId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 添加show图片
	 */
	private void addImage(LinearLayout imageLl, final ShowContentBean showBean) {
		// Old cells are cleared first so rows from a recycled view don't pile up under the new
		// post.
		imageLl.removeAllViews();
		// Expects getImgs to return a list; an empty list leaves the grid empty.
		List<String> imageList = showBean.getImgs();
		for (int i = 0; i < imageList.size(); i++) {
			// Starts a new horizontal row at indices 0, 3, 6 and so on, so five images give a row
			// of three and a row of two. Because i starts at 0, contentLl is always set before the
			// first addView below.
			if (i % 3 == 0) {
				contentLl = new LinearLayout(mContext);
				contentLl.setOrientation(LinearLayout.HORIZONTAL);
				imageLl.addView(contentLl, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			View picView = View.inflate(mContext, R.layout.l_find_pic, null);
			ImageView iv = (ImageView) picView.findViewById(R.id.iv_shop_pic);
			// An empty path still adds a cell, only without a load, so later images keep their
			// grid positions.
			if (!TextUtils.isEmpty(imageList.get(i))) {
				HttpImage.loadImage(mContext,
						Urls.getInstanceUrls().BASE_IMAGE_URL
								+ imageList.get(i), iv, null);
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ShowDetailsActivity.class);
					// Only the id is set on the Show passed to the details screen, together with
					// the TOP_FOUND flag and the poster's id.
					ShowListBean.Show show = new ShowListBean().new Show();
					show.setId(showBean.getId());
					intent.putExtra("show", show);
					intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_FOUND);
					intent.putExtra(ShowDetailsActivity.INTENT_EXTRA_USER_ID, showBean.getUserId());
					mContext.startActivity(intent);
				}
			});
			// Each cell is picSize wide and picSize high.
			contentLl.addView(picView, picSize, picSize);
		}
	}

	class ViewHolder {
		RoundImageView headIv;
		TextView nameTv;
		TextView timeTv;
		TextView distanceTv;
		TextView locationTv;
		TextView contentTv;
		TextView zanTv;
		TextView shareTv;
		TextView commentTv;
		LinearLayout picLl;
	}
}
