// Stand-in for Umeng social's share content (nothing is shared here, so it keeps nothing).
package com.umeng.socialize.media;

public class BaseShareContent {
	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setShareMedia(UMImage image) {
	}

	public void setTargetUrl(String url) {
	}
}
