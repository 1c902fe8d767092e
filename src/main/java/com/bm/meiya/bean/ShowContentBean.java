/*
 * Holds one show post's author, location, text, counters and images, which is the content part
 * that ShowDetailBean wraps. Every scalar is a String, and imgs is the only collection, a
 * List<String> passed in and out by reference through setImgs and getImgs.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 秀
 */
public class ShowContentBean {
	private String id;
	private String userId;
	private String icon;
	private String nick;
	private String focus;
	private String address;
	private String distance;
	private String title;
	/**
	 * love, share and comment are Strings, so changing one numerically means parsing it, adding,
	 * and writing text back through the setter, for example "4" plus one stored as "5".
	 */
	private String love;
	private String share;
	private String comment;
	private String created;
	/**
	 * getImgs returns this same List, not a copy, so a caller that adds or removes entries changes
	 * the bean. imgs stays null until setImgs runs.
	 */
	private List<String> imgs;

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

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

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

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
}
