/*
 * Data holder for one row of the order list. It carries both id and orderId, and every value,
 * amounts and status included, is a String left null until set.
 */
package com.bm.meiya.bean;

/**
 * 订单列表项
 */
public class MyOrderBean {
	private String id;
	private String orderId;
	private String name;
	private String imgs;
	private String code;
	/**
	 * money, giftMoney and price are text, so parse them before adding; "5" + "3" as Strings gives
	 * "53".
	 */
	private String money;
	private String giftMoney;
	private String price;
	private String created;
	/**
	 * Status is text, so checks against it need equals rather than ==.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(String giftMoney) {
		this.giftMoney = giftMoney;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
