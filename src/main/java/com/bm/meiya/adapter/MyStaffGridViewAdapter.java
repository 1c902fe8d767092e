/*
 * Feeds a grid of shop workers, binding each ShopWorkerBean into a
 * shop_detail_scroll_grid_view_item cell. A bean with a null id is shown as an add cell instead of
 * worker info. A click on that cell is forwarded, together with the bean, to the listener set with
 * setClick. Avatar and add-icon sizes are derived from MyApplication.screenWidth on each bind, so
 * they track that value.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.ShopWorkerBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.i.OnAdapterClickListener;

import java.util.List;

public class MyStaffGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ShopWorkerBean> workerList;
	/**
	 * Optional; when null, add-cell clicks are ignored. It is read at click time, so it may be set
	 * before or after setData.
	 */
	private OnAdapterClickListener<ShopWorkerBean> clickListener;

	public MyStaffGridViewAdapter(Context context) {
		this.context = context;
	}

	public void setClick(OnAdapterClickListener<ShopWorkerBean> listener) {
		clickListener = listener;
	}

	/**
	 * Stores the list reference and redraws; an add cell appears only if the caller puts a bean
	 * with a null id into this list.
	 */
	public void setData(List<ShopWorkerBean> list) {
		this.workerList = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workerList == null ? 0 : workerList.size();
	}

	@Override
	public Object getItem(int position) {
		return workerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A fresh cell is inflated and its eight child views are cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.shop_detail_scroll_grid_view_item, null);
			holder.iv_shop_detail_scroll_grid_view_item_avatar = (ImageView) convertView
					.findViewById(R.id.iv_shop_detail_scroll_grid_view_item_avatar);
			holder.tv_shop_detail_scroll_grid_view_item_name = (TextView) convertView
					.findViewById(R.id.tv_shop_detail_scroll_grid_view_item_name);
			holder.tv_shop_detail_scroll_grid_view_item_job_position = (TextView) convertView
					.findViewById(R.id.tv_shop_detail_scroll_grid_view_item_job_position);
			holder.tv_shop_detail_scroll_grid_view_item_show = (TextView) convertView
					.findViewById(R.id.tv_shop_detail_scroll_grid_view_item_show);
			holder.tv_shop_detail_scroll_grid_view_item_focus = (TextView) convertView
					.findViewById(R.id.tv_shop_detail_scroll_grid_view_item_focus);
			holder.ll_worker_info = (LinearLayout) convertView
					.findViewById(R.id.ll_worker_info);
			holder.rl_worker_add = (RelativeLayout) convertView
					.findViewById(R.id.rl_worker_add);
			holder.iv_worker_add = (ImageView) convertView
					.findViewById(R.id.iv_worker_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShopWorkerBean shopWorker = workerList.get(position);

		// The avatar is made a square one sixth of the screen width on every bind, e.g. a
		// screenWidth of 1080 gives 180 by 180; setLayoutParams applies the new size.
		ViewGroup.LayoutParams params = holder.iv_shop_detail_scroll_grid_view_item_avatar
				.getLayoutParams();
		params.width = MyApplication.screenWidth / 6;
		params.height = MyApplication.screenWidth / 6;

		holder.iv_shop_detail_scroll_grid_view_item_avatar
				.setLayoutParams(params);
		// A non-empty icon path is loaded from the base image URL, with
		// MyApplication.defalutDrawable passed to loadImage; an empty one sets the local default
		// avatar, so a recycled cell does not keep another worker's picture.
		if (!TextUtils.isEmpty(shopWorker.getIcon())) {
			HttpImage
					.loadImage(
							context,
							Urls.getInstanceUrls().BASE_IMAGE_URL
									+ shopWorker.getIcon(),
							holder.iv_shop_detail_scroll_grid_view_item_avatar,
							MyApplication.defalutDrawable);
		} else {
			holder.iv_shop_detail_scroll_grid_view_item_avatar.setImageResource(R.drawable.person_avatar_default);
		}
		// Name, type, show count and follower count are written even for the add cell, where the
		// info container is hidden; e.g. a cnt of 5 shows as 秀:5.
		holder.tv_shop_detail_scroll_grid_view_item_name.setText(shopWorker
				.getNick());
		holder.tv_shop_detail_scroll_grid_view_item_job_position
				.setText(shopWorker.getType());
		holder.tv_shop_detail_scroll_grid_view_item_show.setText("秀:"
				+ shopWorker.getCnt());
		holder.tv_shop_detail_scroll_grid_view_item_focus.setText("关注:"
				+ shopWorker.getFavored());
		// Only a null-id entry shows the add cell and gets a click listener; rows with an id show
		// the worker info, which a recycled add cell had hidden.
		if (shopWorker.getId() == null) {
			holder.ll_worker_info.setVisibility(View.GONE);
			holder.rl_worker_add.setVisibility(View.VISIBLE);
			// The add icon gets the same screenWidth / 6 square as the avatar.
			ViewGroup.LayoutParams ivWorkerAddparams = holder.iv_worker_add
					.getLayoutParams();
			ivWorkerAddparams.width = MyApplication.screenWidth / 6;
			ivWorkerAddparams.height = MyApplication.screenWidth / 6;
			holder.iv_worker_add.setLayoutParams(ivWorkerAddparams);
			// A final copy of the holder lets the anonymous listener pass the add container as the
			// clicked view.
			final ViewHolder finalHolder = holder;
			holder.rl_worker_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAdapterClick(
								finalHolder.rl_worker_add, shopWorker);
					}
				}
			});
		} else {
			holder.ll_worker_info.setVisibility(View.VISIBLE);
			holder.rl_worker_add.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; each field is one child view of a cell,
	 * found by id.
	 */
	public static class ViewHolder {
		/*
		 * 员工头像
		 */
		ImageView iv_shop_detail_scroll_grid_view_item_avatar;
		/*
		 * 员工名字
		 */
		TextView tv_shop_detail_scroll_grid_view_item_name;
		/*
		 * 员工职位
		 */
		TextView tv_shop_detail_scroll_grid_view_item_job_position;
		/*
		 * 员工秀
		 */
		TextView tv_shop_detail_scroll_grid_view_item_show;
		/*
		 * 员工关注者
		 */
		TextView tv_shop_detail_scroll_grid_view_item_focus;
		/*
		 * 员工信息
		 */
		LinearLayout ll_worker_info;

		/**
		 * Container for the add cell, shown only for a null-id worker and in place of
		 * ll_worker_info.
		 */
		RelativeLayout rl_worker_add;

		ImageView iv_worker_add;
	}
}
