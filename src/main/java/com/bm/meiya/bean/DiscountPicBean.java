/*
 * Holds one picture path as a String, null until set.
 */
package com.bm.meiya.bean;

public class DiscountPicBean {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
