/*
 * Holds one store's detail reply: the store, its star value and gift classes, plus worker, tag and
 * type, which stay as raw JSON array text and are never parsed in this class.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 店铺详情; worker, tag, type 为 JSON 数组文本
 */
public class StoreDetailInfoBean {
	private StoreBean store;
	private String star;
	private List<PlatformRedBean> giftClass;
	/**
	 * Stored and returned exactly as received, with no parsing or checking on set.
	 */
	private String worker;
	private String tag;
	private String type;

	public StoreBean getStore() {
		return store;
	}

	public void setStore(StoreBean store) {
		this.store = store;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public List<PlatformRedBean> getGiftClass() {
		return giftClass;
	}

	public void setGiftClass(List<PlatformRedBean> giftClass) {
		this.giftClass = giftClass;
	}

	public String getWorker() {
		return worker;
	}

	public void setWorker(String worker) {
		this.worker = worker;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
