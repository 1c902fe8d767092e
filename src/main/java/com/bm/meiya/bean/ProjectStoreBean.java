/*
 * Holds the store shown in a project's detail, with hours kept as a working_from and working_to
 * pair, plus a toString that prints every field.
 */
package com.bm.meiya.bean;

/**
 * 项目详情中的店铺
 */
public class ProjectStoreBean {
	private String id;
	private String storeName;
	private String address;
	private String distance;
	/**
	 * working_from and working_to keep their underscore names and raw text, and nothing here
	 * checks that one comes before the other.
	 */
	private String working_from;
	private String working_to;
	private String storePhone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getWorking_from() {
		return working_from;
	}

	public void setWorking_from(String working_from) {
		this.working_from = working_from;
	}

	public String getWorking_to() {
		return working_to;
	}

	public void setWorking_to(String working_to) {
		this.working_to = working_to;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset field as the text "null" instead of throwing. Any
		// field added later must be appended here by hand.
		return "ProjectStoreBean [id=" + id + ", storeName=" + storeName + ", address=" + address
				+ ", distance=" + distance + ", working_from=" + working_from + ", working_to=" + working_to
				+ ", storePhone=" + storePhone + "]";
	}
}
