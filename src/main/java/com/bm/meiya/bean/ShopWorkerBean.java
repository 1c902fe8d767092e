/*
 * Describes one worker in a store's roster, with separate id and userId fields plus icon, nick,
 * type, cnt and favored strings.
 */
package com.bm.meiya.bean;

/**
 * 店铺美发师; id 为 null 表示"添加"格
 */
public class ShopWorkerBean {
	/**
	 * As a String, id can hold null, which a primitive type could not, so it must stay a reference
	 * type.
	 */
	private String id;
	/**
	 * userId is a separate field from id, and nothing in this class relates the two.
	 */
	private String userId;
	private String icon;
	private String nick;
	private String type;
	private String cnt;
	private String favored;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getFavored() {
		return favored;
	}

	public void setFavored(String favored) {
		this.favored = favored;
	}
}
