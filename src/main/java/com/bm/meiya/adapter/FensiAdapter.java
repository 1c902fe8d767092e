/*
 * Binds fans into the same item_personnel_gz rows used for followed users, with list and mContext
 * from CommonBaseAdapter and the views cached in a ViewHolder on the row tag. Each row shows a
 * nickname, a type badge, a count and an avatar. The avatar falls back to the default person
 * drawable, and tapping it starts an intent for CenterElseLookFragment with an id taken from the
 * bean.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.MyFanBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class FensiAdapter extends CommonBaseAdapter<MyFanBean> {
	public FensiAdapter(Context context, List<MyFanBean> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listener can read this row's bean after getConvertView returns.
		final MyFanBean myFanBean = list.get(position);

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
		// Badge choice: "个人" and "理发师" have their own icons; any other type shows the shopkeeper
		// icon.
		if (myFanBean.getType().equals("个人")) {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.personnel_logo);
		} else if (myFanBean.getType().equals("理发师")) {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.lifashi_logo);
		} else {
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.shopkeeper_logo);
		}
		holder.tv_itemgz_personnel_fscount.setText(myFanBean.getCnt());
		// The default avatar drawable is passed as the placeholder for this load.
		HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
				+ myFanBean.getIcon(), holder.iv_itemgz_personnel, mContext.getResources().getDrawable(R.drawable.person_avatar_default));
		
		// Replaced on every bind, so a recycled row always refers to the bean now at its position.
		holder.iv_itemgz_personnel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CenterElseLookFragment.class);
				// The profile id comes from getFromUserId, not getUserId as in the followed-users
				// rows.
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, myFanBean.getFromUserId());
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
