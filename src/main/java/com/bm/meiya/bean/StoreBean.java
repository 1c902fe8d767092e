/*
 * Holds a full store profile: name and images, sales, address and distance, three separate star
 * ratings, follow and counter fields, a user's icon, userId and nick, a phone number and
 * coordinates. Everything is a String with plain accessors, so no rating, count or coordinate is
 * checked or computed here.
 */
package com.bm.meiya.bean;

/**
 * 店铺
 */
public class StoreBean {
	private String storeName;
	private String storeImgs;
	private String saled;
	private String address;
	/**
	 * distance is stored as text alongside lat and lng and is never recomputed from them here.
	 */
	private String distance;
	/**
	 * starWorker, starAttitude and starEnvironment are kept separately and no overall rating is
	 * combined here. An average such as (4+5+3)/3 = 4 must be computed after parsing each one.
	 */
	private String starWorker;
	private String starAttitude;
	private String starEnvironment;
	private String focus;
	private String cnt;
	private String favored;
	private String icon;
	private String userId;
	private String nick;
	private String storePhone;
	/**
	 * lat and lng are text. Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on non-numeric text, so callers must handle both before any distance
	 * math.
	 */
	private String lat;
	private String lng;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreImgs() {
		return storeImgs;
	}

	public void setStoreImgs(String storeImgs) {
		this.storeImgs = storeImgs;
	}

	public String getSaled() {
		return saled;
	}

	public void setSaled(String saled) {
		this.saled = saled;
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

	public String getStarWorker() {
		return starWorker;
	}

	public void setStarWorker(String starWorker) {
		this.starWorker = starWorker;
	}

	public String getStarAttitude() {
		return starAttitude;
	}

	public void setStarAttitude(String starAttitude) {
		this.starAttitude = starAttitude;
	}

	public String getStarEnvironment() {
		return starEnvironment;
	}

	public void setStarEnvironment(String starEnvironment) {
		this.starEnvironment = starEnvironment;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
