/*
 * Holds one tagged item's id, name, image string and current and old prices as strings, with plain
 * accessors and no validation.
 */
package com.bm.meiya.bean;

public class ShopTagBean {
	private String id;
	private String name;
	private String imgs;
	private String price;
	/**
	 * priceOld is independent of price, and nothing here checks which one is larger.
	 */
	private String priceOld;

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

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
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
}
