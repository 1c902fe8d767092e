/*
 * Serializable holder for a created order, so the whole object can be passed between screens in an
 * Intent or Bundle. Every field, money values included, is a String that stays null until set. No
 * setter checks or converts its input.
 */
package com.bm.meiya.bean;

import java.io.Serializable;

/**
 * 生成的订单
 */
public class CreateOrderBean implements Serializable {
	private String id;
	private String code;
	/**
	 * Amounts are text, so they must be parsed before any sum. A plain text compare also orders
	 * "10" before "9".
	 */
	private String money;
	private String giftMoney;
	private String created;
	private String name;
	private String phone;
	/**
	 * Kept as the text it was given; nothing here parses or checks its format.
	 */
	private String wantTime;
	private String workerId;
	private String storeName;
	private String address;
	private String storePhone;
	private String remark;
	/**
	 * A String like the rest, so tests on it need equals, not ==.
	 */
	private String payment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWantTime() {
		return wantTime;
	}

	public void setWantTime(String wantTime) {
		this.wantTime = wantTime;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
}
