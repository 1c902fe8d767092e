/*
 * Holds one discounted shop item with its id, name, current and old price, saled count and image
 * string, all as text with plain accessors.
 */
package com.bm.meiya.bean;

public class ShopDiscountBean {
	private String id;
	private String name;
	private String price;
	private String priceOld;
	/**
	 * saled is text, so summing or sorting by it requires parsing, where null or non-numeric
	 * values fail.
	 */
	private String saled;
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

	public String getSaled() {
		return saled;
	}

	public void setSaled(String saled) {
		this.saled = saled;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
}
