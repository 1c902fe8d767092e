/*
 * Carries a message string, a PersonInfo object and the store, favor, foucs and focus strings,
 * each with plain accessors; PersonalOtherBean extends it.
 */
package com.bm.meiya.bean;

public class PersonalCenterInfo {

	private String message;
	private PersonInfo data;
	private String store;
	private String favor;
	/**
	 * foucs and focus are separate fields with separate accessors; setting one leaves the other
	 * unchanged, so a reader must use whichever one the data fills.
	 */
	private String foucs;
	private String focus;

	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public PersonInfo getData() {
		return data;
	}


	public void setData(PersonInfo data) {
		this.data = data;
	}


	public String getStore() {
		return store;
	}


	public void setStore(String store) {
		this.store = store;
	}


	public String getFavor() {
		return favor;
	}


	public void setFavor(String favor) {
		this.favor = favor;
	}


	public String getFoucs() {
		return foucs;
	}


	public void setFoucs(String foucs) {
		this.foucs = foucs;
	}


	public String getFocus() {
		return focus;
	}


	public void setFocus(String focus) {
		this.focus = focus;
	}

}
