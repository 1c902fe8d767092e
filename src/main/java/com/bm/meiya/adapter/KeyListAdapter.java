/*
 * Shows HomeTagBean tags as a label and an icon in key_list_item2 rows. setData swaps in the list
 * and triggers a redraw, and getView reuses rows through a ViewHolder kept in the view's tag, sets
 * the tag text, sizes the icon from the screen width and loads its picture from the base image
 * URL.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.HomeTagBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

public class KeyListAdapter extends BaseAdapter {
	private List<HomeTagBean> homeTagList;
	private Context context;
	


	public KeyListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HomeTagBean> homeTagList) {
		this.homeTagList = homeTagList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// An unset list counts as empty.
		return homeTagList == null ? 0 : homeTagList.size();
	}

	@Override
	public Object getItem(int position) {
		return homeTagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.key_list_item2, null);
			viewHolder.tv_home_tag_list_item_tagStr = (TextView) convertView
					.findViewById(R.id.tv_home_tag_list_item_tagStr);
			viewHolder.iv_home_tag_list_item_icon = (ImageView) convertView
					.findViewById(R.id.iv_home_tag_list_item_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeTagBean homeTag = homeTagList.get(position);
		viewHolder.tv_home_tag_list_item_tagStr.setText(homeTag.getTag());

		// Width and height are both one eighth of the screen width, so the icon is square; on a
		// 1080 px screen each side is 135 px. The fields are changed on the params object the view
		// already holds.
		ViewGroup.LayoutParams params=viewHolder.iv_home_tag_list_item_icon.getLayoutParams();
		params.width=MyApplication.screenWidth/8;
		params.height=MyApplication.screenWidth/8;
		
		// Only a non-empty picture path starts a load, and no placeholder drawable is passed.
		if (!TextUtils.isEmpty(homeTag.getPicture())) {
			HttpImage.loadImage(
					context,
					Urls.getInstanceUrls().BASE_IMAGE_URL
							+ homeTag.getPicture(), viewHolder.iv_home_tag_list_item_icon,null);
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_home_tag_list_item_icon;
		TextView tv_home_tag_list_item_tagStr;
	}
}
