/*
 * Binds a list of ProjectBean items to rows of the item_home_date layout for an AdapterView.
 * setData supplies the list and refreshes the attached view, and getView fills each row from the
 * item at its position: name, store name, formatted distance, current price, struck-through old
 * price, booking count and a header image whose height follows the screen width. Rows are reused
 * through a ViewHolder stored as the view's tag, so the lookups by id run only when a row is first
 * inflated.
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
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class HomeDateAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setData is called; getCount then reports 0, so no row is requested.
	 */
	private List<ProjectBean> projectList;

	public HomeDateAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Swaps in the given list reference and asks the attached view to redraw.
	 */
	public void setData(List<ProjectBean> projectList) {
		this.projectList = projectList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return projectList == null ? 0 : projectList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no guard for a null list.
		return projectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its child views are cached in a new holder; otherwise the holder saved in the tag is
		// taken back.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_home_date, null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_date_item_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_name);
			mHolder.typeTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_store_name);
			mHolder.distanceTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_distance);
			mHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price);
			mHolder.oldTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_price_old);
			mHolder.accountTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_date_account);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ProjectBean project = projectList.get(position);
		mHolder.nameTv.setText(project.getName());
		mHolder.typeTv.setText(project.getStoreName());
		mHolder.distanceTv.setText(Utils.getFormatDistance(project
				.getDistance()));
		mHolder.oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mHolder.priceTv.setText("¥" + project.getPrice());
		mHolder.oldTv.setText("¥" + project.getPriceOld());
		mHolder.accountTv.setText(project.getSaled() + "人预约");

		ViewGroup.LayoutParams params = mHolder.headIv.getLayoutParams();
		// The height is the screen width divided by 2.3, truncated; on a 1080 px wide screen 1080
		// / 2.3 = 469.56, giving 469 px.
		params.height = (int) (MyApplication.screenWidth / 2.3);
		mHolder.headIv.setLayoutParams(params);
		
		// The URL is the configured base image URL with the item's relative path appended; a null
		// or empty path makes no request.
		if (!TextUtils.isEmpty(project.getImgs())) {
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL + project.getImgs(), mHolder.headIv,MyApplication.defalutDrawable);
		}
		

		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView typeTv;
		TextView distanceTv;
		TextView priceTv;
		TextView oldTv;
		TextView accountTv;

	}

}
