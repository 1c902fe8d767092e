/*
 * Shows a shop's posts, one row per ShopShowBean, with a picture, title, like count, creation
 * date, author nick and a round avatar. setData only stores the list and does not notify, so a
 * notifyDataSetChanged call must follow it. getView fills a ViewHolder once per inflated row and
 * rebinds every field on each call, so recycled rows never show stale data.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ShopShowBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

/**
 * 商家详情-秀
 * 
 */
public class ShopShowAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopShowBean> showList;

	public ShopShowAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ShopShowBean> showList) {
		// The list is kept by reference, and reads happen when rows are drawn.
		this.showList = showList;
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
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shop_show, null);
			mHolder.picIv = (ImageView) convertView
					.findViewById(R.id.iv_date_item_image);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_date_item_name);
			mHolder.zanTv = (TextView) convertView
					.findViewById(R.id.tv_item_show_zan_count);
			mHolder.timeTv = (TextView) convertView
					.findViewById(R.id.tv_item_show_time);
			mHolder.peopleTv = (TextView) convertView
					.findViewById(R.id.tv_item_show_people);
			mHolder.headIv = (RoundImageView) convertView
					.findViewById(R.id.riv_item_show_avatar);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ShopShowBean showBean = showList.get(position);
		mHolder.nameTv.setText(showBean.getTitle());
		// The like count goes in brackets, so 12 shows as "(12)".
		mHolder.zanTv.setText("(" + showBean.getLove() + ")");
		// The created value is formatted with the pattern yyyy/MM/dd through Utils.getFormatTime.
		mHolder.timeTv.setText(Utils.getFormatTime("yyyy/MM/dd",
				showBean.getCreated()));
		mHolder.peopleTv.setText(showBean.getNick());
		// The picture and the avatar are loaded separately. Each is skipped when its path is
		// empty, showing its default image instead, and no placeholder is passed.
		if(!TextUtils.isEmpty(showBean.getImgs())){
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL + showBean.getImgs(),
					mHolder.picIv, null);
		}else{
			mHolder.picIv.setImageResource(R.drawable.image_default);
		}
		if(!TextUtils.isEmpty(showBean.getIcon())){
			HttpImage.loadImage(mContext,
					Urls.getInstanceUrls().BASE_IMAGE_URL + showBean.getIcon(),
					mHolder.headIv, null);
		}else{
			mHolder.headIv.setImageResource(R.drawable.person_avatar_default);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView headIv;
		ImageView picIv;
		TextView nameTv;
		TextView zanTv;
		TextView timeTv;
		TextView peopleTv;
	}

}
