/*
 * Flat holder for one person's profile, account and store link, with every field a String behind a
 * plain getter and setter. Nothing is validated, defaulted or derived, so each value reads back
 * exactly as last set and stays null until set.
 */
package com.bm.meiya.bean;

public class PersonInfo {
	private String id;
	private String nick;
	private String icon;
	private String sex;
	private String birth;
	private String type;
	/**
	 * Score is a String, so any comparison or arithmetic needs parsing by the caller, and a null
	 * or non-numeric value fails there.
	 */
	private String score;
	private String mobile;
	private String region;
	private String statusCheck;
	/**
	 * storeId and statusCheck are stored separately, and nothing in this class keeps them
	 * consistent with each other.
	 */
	private String storeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getStatusCheck() {
		return statusCheck;
	}

	public void setStatusCheck(String statusCheck) {
		this.statusCheck = statusCheck;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
