// Small working replacement for xUtils' BitmapUtils: hands loading on to Glide (which keeps its own cache).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	// Each view's pending load is kept here, not in the view's tag, which the app uses for its own data.
	private static final Map<ImageView, Request> requests = new WeakHashMap<ImageView, Request>();
	private final Context context;
	private BitmapDisplayConfig config = new BitmapDisplayConfig();

	/**
	 * cachePath is ignored, where xUtils keeps its disk cache there.
	 */
	public BitmapUtils(Context context, String cachePath) {
		this.context = context;
	}

	public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
		this.config = config;
	}

	// The drawables are read from the config at each call, as callers change it just before.
	public void display(final ImageView view, String url) {
		Glide.with(context).load(url).placeholder(config.getLoadingDrawable())
				.error(config.getLoadFailedDrawable()).into(new GlideDrawableImageViewTarget(view) {
					@Override
					public void setRequest(Request request) {
						requests.put(view, request);
					}

					@Override
					public Request getRequest() {
						return requests.get(view);
					}
				});
	}
}
