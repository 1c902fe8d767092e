// Stand-in for Umeng social's UMImage.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}

	public void setTitle(String title) {
	}
}
