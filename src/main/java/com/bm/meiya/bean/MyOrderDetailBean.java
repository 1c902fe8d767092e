/*
 * Flat holder for a full order detail: project, prices, discount window, customer, worker, store
 * and remark all sit side by side as Strings. Nothing is nested, parsed or checked. Each field is
 * null until set, and every caller does its own conversion.
 */
package com.bm.meiya.bean;

/**
 * 订单详情
 */
public class MyOrderDetailBean {
	private String id;
	private String code;
	private String status;
	private String payment;
	/**
	 * A text flag, not a boolean, so callers compare it with equals against whatever value they
	 * expect.
	 */
	private String isDiscount;
	private String projectName;
	/**
	 * price and priceOld are both text, so compare them as numbers after parsing; a text compare
	 * puts "10" before "9".
	 */
	private String price;
	private String priceOld;
	/**
	 * The two ends of the discount window are separate Strings. Nothing here checks their format
	 * or that begin comes before end.
	 */
	private String discountTimeBegin;
	private String discountTimeEnd;
	private String created;
	private String name;
	private String phone;
	private String wantTime;
	/**
	 * Holds a single String for the worker, unlike CreateOrderBean, which keeps a workerId.
	 */
	private String worker;
	private String storeName;
	private String address;
	private String storePhone;
	private String remark;
	/**
	 * One String, not a list; this class does no splitting of it.
	 */
	private String imgs;
	/**
	 * giftMoney and money are text like the prices, so sums need parsing first; "5" + "3" as
	 * Strings gives "53".
	 */
	private String giftMoney;
	private String money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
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

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWantTime() {
		return wantTime;
	}

	public void setWantTime(String wantTime) {
		this.wantTime = wantTime;
	}

	public String getWorker() {
		return worker;
	}

	public void setWorker(String worker) {
		this.worker = worker;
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

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(String giftMoney) {
		this.giftMoney = giftMoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
