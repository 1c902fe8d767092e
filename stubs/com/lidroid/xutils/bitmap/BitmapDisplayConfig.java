// Small working replacement for xUtils' BitmapDisplayConfig.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	private Drawable loadingDrawable, loadFailedDrawable;

	// Glide picks the decode format itself, so this is not used.
	public void setBitmapConfig(Bitmap.Config config) {
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable d) {
		loadingDrawable = d;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable d) {
		loadFailedDrawable = d;
	}
}
