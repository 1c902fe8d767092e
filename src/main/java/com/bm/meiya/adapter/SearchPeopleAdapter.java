/*
 * Lists PersonnalFocusBean entries as item_personnel_gz rows with avatar, nickname, count and a
 * type badge, reusing rows through a ViewHolder kept in the view tag. setData replaces the list
 * and triggers a refresh. getCount reports zero until a list is set, while getItem and getView
 * index the list directly.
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
import com.bm.meiya.bean.PersonnalFocusBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class SearchPeopleAdapter extends BaseAdapter {

	private Context mContext;
	private List<PersonnalFocusBean> peopleList;

	public SearchPeopleAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<PersonnalFocusBean> list) {
		peopleList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return peopleList == null ? 0 : peopleList.size();
	}

	@Override
	public Object getItem(int position) {
		return peopleList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_personnel_gz,
					null);
			mHolder.headIv = (ImageView) convertView
					.findViewById(R.id.iv_itemgz_personnel);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_itemgz_personnel_name);
			mHolder.typeIv = (ImageView) convertView
					.findViewById(R.id.iv_itemgz_personnel_type);
			mHolder.countTv = (TextView) convertView
					.findViewById(R.id.tv_itemgz_personnel_fscount);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both the avatar and the badge are assigned on every path below, so a recycled row does
		// not keep the previous person's avatar or badge.
		final PersonnalFocusBean person = peopleList.get(position);
		// The icon is a path joined to BASE_IMAGE_URL. An empty or null icon starts no load and
		// shows the default avatar.
		if (!TextUtils.isEmpty(person.getIcon())) {
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ person.getIcon(), mHolder.headIv, null);
		} else {
			mHolder.headIv.setImageResource(R.drawable.person_avatar_default);
		}
		mHolder.nameTv.setText(person.getNick());
		mHolder.countTv.setText(person.getCnt());
		// The badge depends on an exact string match against the bean's type. The first value
		// gives personnel_logo and the second gives lifashi_logo. Any other value, including an
		// empty one, gives shopkeeper_logo. getType must be non-null, since equals is called on
		// it.
		if (person.getType().equals("个人")) {
			mHolder.typeIv.setImageResource(R.drawable.personnel_logo);
		} else if (person.getType().equals("理发师")) {
			mHolder.typeIv.setImageResource(R.drawable.lifashi_logo);
		} else {
			mHolder.typeIv.setImageResource(R.drawable.shopkeeper_logo);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		ImageView typeIv;
		TextView countTv;
	};
}
