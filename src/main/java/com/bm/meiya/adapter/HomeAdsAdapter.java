/*
 * Pages a ViewPager through home banners. instantiateItem creates a full-size, centre-cropped
 * ImageView for each page, adds it to the container and returns it as the page key, and
 * destroyItem removes it again. Tapping a banner first posts a click count for it, then opens
 * AgreementActivity with the banner as an extra.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.BannerBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;

import java.util.List;

public class HomeAdsAdapter extends PagerAdapter {
	private Context context;
	private List<BannerBean> bannerList;

	public HomeAdsAdapter(Context context, List<BannerBean> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		// Returns zero when the list is null, so the pager shows no pages.
		return bannerList == null ? 0 : bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(iv);
		BannerBean bean = bannerList.get(position);
		// An empty image path skips the load and leaves the page without an image.
		if (!TextUtils.isEmpty(bean.getImg())) {
			HttpImage.loadImage(context, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ bean.getImg(), iv, MyApplication.longDefaultDrawable);

		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count request is sent before the activity starts. The position is final, so
				// each listener reads the banner of its own page.
				sendCount(bannerList.get(position));
				Intent intent = new Intent(context, AgreementActivity.class);
				intent.putExtra("banner", bannerList.get(position));
				context.startActivity(intent);
			}
		});
		return iv;
	}

	/**
	 * 发送统计请求
	 */
	private void sendCount(BannerBean banner) {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", banner.getId());
		// Requires the context to be a BaseActivity, whose httpPost sends the request; any other
		// context makes this cast throw ClassCastException.
		BaseActivity activity = (BaseActivity) context;
		// Posts the banner id to GET_COUNT with request code -1.
		activity.httpPost(-1,
				Urls.getInstanceUrls().GET_COUNT, params);
	}
}
