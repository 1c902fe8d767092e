/*
 * One record that can describe either a person or a store, with the person-side and store-side
 * fields sitting side by side. Nothing here fills or clears one half based on the other, so a
 * reader must null-check whichever fields it uses.
 */
package com.bm.meiya.bean;

/**
 * 关注的人或店铺
 */
public class PersonnalFocusBean {
	private String id;
	private String toUserId;
	private String nick;
	/**
	 * type is stored as given, and no code in this class branches on it.
	 */
	private String type;
	private String cnt;
	private String icon;
	private String storeId;
	private String storeName;
	private String saled;
	/**
	 * price is a String, so totals or comparisons need parsing by the caller, where null or
	 * non-numeric text fails.
	 */
	private String price;
	private String address;
	private String distance;
	private String isgift;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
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

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getSaled() {
		return saled;
	}

	public void setSaled(String saled) {
		this.saled = saled;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getIsgift() {
		return isgift;
	}

	public void setIsgift(String isgift) {
		this.isgift = isgift;
	}
}
