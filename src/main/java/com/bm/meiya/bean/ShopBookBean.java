/*
 * Holds one bookable shop item: its identity, store name, current and old price, a discount flag,
 * an order value and an image string, all as text with plain accessors.
 */
package com.bm.meiya.bean;

public class ShopBookBean {
	private String id;
	private String name;
	private String storeName;
	private String price;
	/**
	 * priceOld sits beside price with no computed difference. Compared as strings, "9" sorts after
	 * "10", so parse them before comparing.
	 */
	private String priceOld;
	private String isDiscount;
	/**
	 * order is kept as raw text, and nothing here parses it or sorts by it.
	 */
	private String order;
	private String imgs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
}
