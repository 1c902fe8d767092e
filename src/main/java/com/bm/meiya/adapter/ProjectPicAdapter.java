/*
 * Picture pager that builds a fresh centre-cropped ImageView for each page, fills the pager with
 * it and starts loading the image. Dropped pages are removed and not reused.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

/** One picture per page; paths are relative to BASE_IMAGE_URL. */
public class ProjectPicAdapter extends PagerAdapter {

	private Context context;
	private List<String> paths;

	public ProjectPicAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The base URL is read per page and joined with no separator, so base "B/" and path
		// "p.jpg" give "B/p.jpg". A path must carry any slash the base lacks.
		HttpImage.loadImage(context, Urls.getInstanceUrls().BASE_IMAGE_URL + paths.get(position), iv,
				MyApplication.longDefaultDrawable);
		return iv;
	}
}
