/*
 * A search tag with its id, both Strings left null until set.
 */
package com.bm.meiya.bean;

/**
 * 热门搜索标签
 */
public class LabelBean {
	private String id;
	private String tag;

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
}
