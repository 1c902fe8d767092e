/*
 * One date's text with its list of image paths. The list is kept by reference and may be null.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 相册: 一天的图片
 */
public class GalleryBean {
	private String date;
	private List<String> img;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}
}
