/*
 * Holds a worker-status result as an isstore string plus a nested Worker that carries store and
 * check strings. The two are set independently, so a reader must null-check the Worker before
 * calling its getters, even when isstore is present.
 */
package com.bm.meiya.bean;

/**
 * 我的美发师状态; isstore 为 "0" 表示未加入店铺
 */
public class MyWorkerStatus {
	private Worker isworker;
	private String isstore;

	public Worker getIsworker() {
		return isworker;
	}

	public void setIsworker(Worker isworker) {
		this.isworker = isworker;
	}

	public String getIsstore() {
		return isstore;
	}

	public void setIsstore(String isstore) {
		this.isstore = isstore;
	}

	/**
	 * Static nested, so it is built without an enclosing instance. It is a different type from
	 * OutStoreDetailInfoBean.Worker, even though both share the simple name Worker.
	 */
	public static class Worker {
		private String storeCheck;
		private String statusCheck;
		private String storeName;
		private String storePhone;

		public String getStoreCheck() {
			return storeCheck;
		}

		public void setStoreCheck(String storeCheck) {
			this.storeCheck = storeCheck;
		}

		public String getStatusCheck() {
			return statusCheck;
		}

		public void setStatusCheck(String statusCheck) {
			this.statusCheck = statusCheck;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getStorePhone() {
			return storePhone;
		}

		public void setStorePhone(String storePhone) {
			this.storePhone = storePhone;
		}
	}
}
