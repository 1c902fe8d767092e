/*
 * Binds followed users into rows of item_personnel_gz, reusing rows through a ViewHolder tag. The
 * list and mContext come from CommonBaseAdapter, and this class fills its getConvertView hook.
 * Each row shows a nickname, a type badge, a count and an avatar. Tapping the avatar starts an
 * intent for CenterElseLookFragment carrying that user's id.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.FavorBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class FavorAdapter extends CommonBaseAdapter<FavorBean> {
	public FavorAdapter(Context context, List<FavorBean> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the avatar click listener below can capture the bean for this position.
		final FavorBean myFanBean = list.get(position);

		if (convertView == null) {
			 holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_personnel_gz, null);
			holder.iv_itemgz_personnel = (ImageView) convertView.findViewById(R.id.iv_itemgz_personnel);
			holder.tv_itemgz_personnel_name = (TextView) convertView.findViewById(R.id.tv_itemgz_personnel_name);
			holder.iv_itemgz_personnel_type = (ImageView) convertView.findViewById(R.id.iv_itemgz_personnel_type);
			holder.tv_itemgz_personnel_fscount = (TextView) convertView.findViewById(R.id.tv_itemgz_personnel_fscount);
			convertView.setTag(holder);
		} else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_itemgz_personnel_name.setText(myFanBean.getNick());
		// "个人" and "理发师" pick their own badges; every other type value falls through to the
		// shopkeeper badge.
		if (myFanBean.getType().equals("个人")) {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.personnel_logo);
		} else if (myFanBean.getType().equals("理发师")) {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.lifashi_logo);
		} else {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.shopkeeper_logo);
		}
		holder.tv_itemgz_personnel_fscount.setText(myFanBean.getCnt());
		// The avatar path is appended to the base image URL, with no placeholder drawable.
		HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
				+ myFanBean.getIcon(), holder.iv_itemgz_personnel, null);
		
		// A new listener replaces the old one on each bind, so a recycled row opens the user now
		// at its position, not the one it showed before.
		holder.iv_itemgz_personnel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CenterElseLookFragment.class);
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, myFanBean.getUserId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_itemgz_personnel;
		public TextView tv_itemgz_personnel_name;
		public ImageView iv_itemgz_personnel_type;
		public TextView tv_itemgz_personnel_fscount;
	}

	
}
