/*
 * Holds one red packet entirely as strings with plain accessors. No rule here relates value to
 * limitMoney or puts limitFrom before limitTo, so any such check is left to the caller after
 * parsing.
 */
package com.bm.meiya.bean;

/**
 * 红包
 */
public class PlatformRedBean {
	private String id;
	private String value;
	private String name;
	private String storeName;
	private String typeFrom;
	/**
	 * limitMoney and value are both text, and comparing them as strings would place "100" before
	 * "20", so parse them before comparing.
	 */
	private String limitMoney;
	private String limitFrom;
	private String limitTo;
	private String score;
	/**
	 * isgift is kept as the raw string rather than a boolean, so callers must compare its text and
	 * allow for null.
	 */
	private String isgift;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getTypeFrom() {
		return typeFrom;
	}

	public void setTypeFrom(String typeFrom) {
		this.typeFrom = typeFrom;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsgift() {
		return isgift;
	}

	public void setIsgift(String isgift) {
		this.isgift = isgift;
	}
}
