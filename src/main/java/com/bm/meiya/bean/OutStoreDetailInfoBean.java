/*
 * Wraps a star value and a nested Worker that holds one store's identity, sales, location, follow,
 * image and phone strings. Store fields are reached only through getWorker(), so a null Worker
 * must be checked before any nested getter is called.
 */
package com.bm.meiya.bean;

/**
 * 我所在的店铺
 */
public class OutStoreDetailInfoBean {
	private String star;
	private Worker worker;

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public Worker getWorker() {
		return worker;
	}

	public void setWorker(Worker worker) {
		this.worker = worker;
	}

	/**
	 * Static nested type. When both Worker classes are used in one file, each must be qualified by
	 * its outer class.
	 */
	public static class Worker {
		private String id;
		private String storeName;
		private String saled;
		private String address;
		/**
		 * Distance is kept as the raw string given, with no unit or numeric check applied here.
		 */
		private String distance;
		private String focus;
		private String storeImgs;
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

		public String getSaled() {
			return saled;
		}

		public void setSaled(String saled) {
			this.saled = saled;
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

		public String getFocus() {
			return focus;
		}

		public void setFocus(String focus) {
			this.focus = focus;
		}

		public String getStoreImgs() {
			return storeImgs;
		}

		public void setStoreImgs(String storeImgs) {
			this.storeImgs = storeImgs;
		}

		public String getStorePhone() {
			return storePhone;
		}

		public void setStorePhone(String storePhone) {
			this.storePhone = storePhone;
		}
	}
}
