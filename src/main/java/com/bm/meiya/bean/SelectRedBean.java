/*
 * Describes one red packet offered at order time, keyed by giftClassId. All data fields are
 * strings with plain accessors, and only check is a primitive boolean, which starts false on a new
 * instance.
 */
package com.bm.meiya.bean;

/**
 * 下单可用红包; check 为本地选中状态
 */
public class SelectRedBean {
	/**
	 * This type has no id field, so giftClassId is its only identifier.
	 */
	private String giftClassId;
	private String value;
	/**
	 * limitMoney and value are text, so a threshold check such as an order total against
	 * limitMoney needs both parsed first.
	 */
	private String limitMoney;
	private String limitFrom;
	private String limitTo;
	private String typeFrom;
	private String storeName;
	private boolean check;

	public String getGiftClassId() {
		return giftClassId;
	}

	public void setGiftClassId(String giftClassId) {
		this.giftClassId = giftClassId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public String getLimitFrom() {
		return limitFrom;
	}

	public void setLimitFrom(String limitFrom) {
		this.limitFrom = limitFrom;
	}

	public String getLimitTo() {
		return limitTo;
	}

	public void setLimitTo(String limitTo) {
		this.limitTo = limitTo;
	}

	public String getTypeFrom() {
		return typeFrom;
	}

	public void setTypeFrom(String typeFrom) {
		this.typeFrom = typeFrom;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
