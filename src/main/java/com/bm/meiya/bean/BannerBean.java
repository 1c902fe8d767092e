/*
 * Serializable banner holder like Banner2Bean, but with an id as well. All fields are Strings, so
 * it serializes with no custom code, and each stays null until set.
 */
package com.bm.meiya.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class BannerBean implements Serializable {
	private String id;
	private String img;
	private String title;
	private String href;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
