/*
 * Describes one store row, with its identifiers, sales, price, region, distance and gift flag as
 * strings, plus a boolean checkBox. id and storeId are both present and independent, and nothing
 * here relates them, so code must choose the one it means.
 */
package com.bm.meiya.bean;

/**
 * 店铺列表项; checkBox 为本地选中状态
 */
public class ShopRedBean {
	private String id;
	private String storeId;
	private String storeName;
	private String storeImgs;
	private String saled;
	private String price;
	/**
	 * regionInfo and distance are separate raw strings, and no location is derived from them here.
	 */
	private String regionInfo;
	private String distance;
	private String isgift;
	/**
	 * Because checkBox is a primitive boolean, a fresh instance is unchecked. Clearing a selection
	 * means calling setCheckBox(false) on each item.
	 */
	private boolean checkBox;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(String regionInfo) {
		this.regionInfo = regionInfo;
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

	public boolean isCheckBox() {
		return checkBox;
	}

	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}
}
