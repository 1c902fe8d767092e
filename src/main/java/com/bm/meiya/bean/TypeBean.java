/*
 * Wraps a single type string that holds the store type list as text.
 */
package com.bm.meiya.bean;

/**
 * 店铺类型; type 为 StoreTypeBean 的 JSON 数组文本
 */
public class TypeBean {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
