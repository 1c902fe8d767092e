/*
 * Data holder for one fan row: user id, nick, icon, type and cnt. All are Strings that stay null
 * until set, and cnt must be parsed before it is used as a number.
 */
package com.bm.meiya.bean;

/**
 * 粉丝
 */
public class MyFanBean {
	private String fromUserId;
	private String nick;
	private String type;
	private String cnt;
	private String icon;

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
