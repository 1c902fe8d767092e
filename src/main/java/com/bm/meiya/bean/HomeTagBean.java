/*
 * A tag with its id and picture path, all three Strings that stay null until set.
 */
package com.bm.meiya.bean;

/**
 * 标签
 */
public class HomeTagBean {
	private String id;
	private String tag;
	private String picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
