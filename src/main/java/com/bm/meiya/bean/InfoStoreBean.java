/*
 * Store id with its storeCheck and valid values, all held as Strings, so tests on them need equals
 * and a null check.
 */
package com.bm.meiya.bean;

/**
 * 我的店铺审核状态
 */
public class InfoStoreBean {
	private String id;
	private String storeCheck;
	private String valid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreCheck() {
		return storeCheck;
	}

	public void setStoreCheck(String storeCheck) {
		this.storeCheck = storeCheck;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}
