/*
 * Holds one show entry in a shop context: title, love, created value, poster nick and icon, and an
 * imgs string, all as text with plain accessors.
 */
package com.bm.meiya.bean;

public class ShopShowBean {
	private String title;
	private String love;
	private String created;
	private String nick;
	/**
	 * imgs is a single String here, unlike the List<String> in ShowContentBean, so any splitting
	 * into separate images is left to the reader.
	 */
	private String imgs;
	private String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
