// Small working replacement for xUtils' BitmapUtils: hands loading on to Glide (which keeps its own cache).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BitmapUtils {
	private final Context context;
	private BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context, String cachePath) {
		this.context = context;
	}

	public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
		this.config = config;
	}

	// The drawables are read from the config at each call, as callers change it just before.
	public void display(ImageView view, String url) {
		Glide.with(context).load(url).placeholder(config.getLoadingDrawable())
				.error(config.getLoadFailedDrawable()).into(view);
	}
}
