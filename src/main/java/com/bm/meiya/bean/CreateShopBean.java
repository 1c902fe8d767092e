/*
 * Serializable holder for the application form, so one instance can be carried in Intent extras.
 * Fields stay null until set, and no setter checks or converts its value.
 */
package com.bm.meiya.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 入驻申请资料, 在三个页面间传递
 */
public class CreateShopBean implements Serializable {
	private String storeName;
	private String regionId;
	private String address;
	private String storePhone;
	private String workingForm;
	private String workingTo;
	/**
	 * Coordinates are kept as text and must be parsed before any arithmetic.
	 */
	private String lat;
	private String lng;
	private String type;
	/**
	 * Declared as ArrayList, which is Serializable, so the bean stays serializable with its list
	 * of Strings.
	 */
	private ArrayList<String> imgs;
	private String name;
	private String idNo;
	/**
	 * Stored as two separate Strings rather than a list, so each must be set on its own.
	 */
	private String idImgs1;
	private String idImgs2;
	private String license;
	private String bankName;
	private String bankId;
	private String bankUser;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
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

	public String getWorkingForm() {
		return workingForm;
	}

	public void setWorkingForm(String workingForm) {
		this.workingForm = workingForm;
	}

	public String getWorkingTo() {
		return workingTo;
	}

	public void setWorkingTo(String workingTo) {
		this.workingTo = workingTo;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	/**
	 * Keeps the caller's list, not a copy. Later edits to that list show in this bean until it is
	 * serialized; after that the copy is separate.
	 */
	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdImgs1() {
		return idImgs1;
	}

	public void setIdImgs1(String idImgs1) {
		this.idImgs1 = idImgs1;
	}

	public String getIdImgs2() {
		return idImgs2;
	}

	public void setIdImgs2(String idImgs2) {
		this.idImgs2 = idImgs2;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankUser() {
		return bankUser;
	}

	public void setBankUser(String bankUser) {
		this.bankUser = bankUser;
	}
}
