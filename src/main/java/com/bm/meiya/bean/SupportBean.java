/*
 * One user who liked something, carried as a user id and an icon string.
 */
package com.bm.meiya.bean;

/**
 * 点赞的人
 */
public class SupportBean {
	private String userId;
	private String icon;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
