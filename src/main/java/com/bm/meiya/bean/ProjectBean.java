/*
 * Carries one service project's pricing, discount window, store and description data, all as
 * strings. It implements Serializable so a whole instance can go through Java serialization, and
 * since every field is a String, no field blocks that.
 */
package com.bm.meiya.bean;

import java.io.Serializable;

/**
 * 项目
 */
public class ProjectBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
	 * removing or retyping a field changes it, and an instance serialized before the change then
	 * fails to deserialize with InvalidClassException.
	 */
	private String id;
	private String name;
	/**
	 * price and priceOld are separate strings and no discount is computed from them here. Compared
	 * as text, "99" ranks above "100", so parse them first.
	 */
	private String price;
	private String priceOld;
	private String imgs;
	private String storeName;
	private String distance;
	private String saled;
	/**
	 * isDiscount, isgift and ispayment are text flags rather than booleans, so checks must compare
	 * string values and handle null.
	 */
	private String isDiscount;
	private String isgift;
	private String ispayment;
	/**
	 * discountTimeBegin and discountTimeEnd are stored unparsed, with no ordering or format check
	 * applied here.
	 */
	private String discountTimeBegin;
	private String discountTimeEnd;
	private String discountIntro;
	private String discountDetail;
	private String intro;
	private String created;
	private String targetId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSaled() {
		return saled;
	}

	public void setSaled(String saled) {
		this.saled = saled;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getIsgift() {
		return isgift;
	}

	public void setIsgift(String isgift) {
		this.isgift = isgift;
	}

	public String getIspayment() {
		return ispayment;
	}

	public void setIspayment(String ispayment) {
		this.ispayment = ispayment;
	}

	public String getDiscountTimeBegin() {
		return discountTimeBegin;
	}

	public void setDiscountTimeBegin(String discountTimeBegin) {
		this.discountTimeBegin = discountTimeBegin;
	}

	public String getDiscountTimeEnd() {
		return discountTimeEnd;
	}

	public void setDiscountTimeEnd(String discountTimeEnd) {
		this.discountTimeEnd = discountTimeEnd;
	}

	public String getDiscountIntro() {
		return discountIntro;
	}

	public void setDiscountIntro(String discountIntro) {
		this.discountIntro = discountIntro;
	}

	public String getDiscountDetail() {
		return discountDetail;
	}

	public void setDiscountDetail(String discountDetail) {
		this.discountDetail = discountDetail;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
