/*
 * Data holder for a user in an article's favor list. All fields are Strings that stay null until
 * set, so cnt must be parsed before it is used as a number.
 */
package com.bm.meiya.bean;

/**
 * 点赞文章的用户
 */
public class FavorBean {
	private String userId;
	private String icon;
	private String nick;
	private String type;
	private String cnt;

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

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
