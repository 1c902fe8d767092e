/*
 * Holds one discount item as twenty-seven String fields, each with a getter that returns it and a
 * setter that overwrites it; nothing is validated, converted or defaulted. Numeric-looking values
 * such as price, lat and lng stay as text, so callers must parse them and handle null for any
 * field never set.
 */
package com.bm.meiya.bean;

public class DiscountItemBean {
	private String valid;
	private String sort;
	private String discountTimeLimit;
	/**
	 * lng and lat are separate text fields with no range check; a distance or map calculation must
	 * parse both and skip the item if either is null or not a number.
	 */
	private String lng;
	private String discountCount;
	private String type;
	private String recommend;
	private String id;
	/**
	 * discountTimeBegin and discountTimeEnd are independent strings; nothing here checks their
	 * order or format, so a begin later than the end is stored as given.
	 */
	private String discountTimeBegin;
	private String created;
	private String updated;
	private String discountDetail;
	private String name;
	private String discountTimeEnd;
	private String lat;
	private String tags;
	/**
	 * imgs and tags are each one String, not a list, so any structure inside them is left to the
	 * caller to parse.
	 */
	private String imgs;
	private String storeName;
	private String intro;
	private String discountIntro;
	/**
	 * price, priceOld and settlementPrice are text; compare or subtract them only after parsing,
	 * since string comparison orders "10" before "9".
	 */
	private String price;
	/**
	 * isDiscount is a String rather than a boolean, so checking it means comparing text, and null
	 * is a possible value.
	 */
	private String isDiscount;
	private String priceOld;
	private String saled;
	private String settlementPrice;
	private String storeId;
	private String discountSum;

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDiscountTimeLimit() {
		return discountTimeLimit;
	}

	public void setDiscountTimeLimit(String discountTimeLimit) {
		this.discountTimeLimit = discountTimeLimit;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDiscountCount() {
		return discountCount;
	}

	public void setDiscountCount(String discountCount) {
		this.discountCount = discountCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiscountTimeBegin() {
		return discountTimeBegin;
	}

	public void setDiscountTimeBegin(String discountTimeBegin) {
		this.discountTimeBegin = discountTimeBegin;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getDiscountDetail() {
		return discountDetail;
	}

	public void setDiscountDetail(String discountDetail) {
		this.discountDetail = discountDetail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscountTimeEnd() {
		return discountTimeEnd;
	}

	public void setDiscountTimeEnd(String discountTimeEnd) {
		this.discountTimeEnd = discountTimeEnd;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDiscountIntro() {
		return discountIntro;
	}

	public void setDiscountIntro(String discountIntro) {
		this.discountIntro = discountIntro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getSaled() {
		return saled;
	}

	public void setSaled(String saled) {
		this.saled = saled;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getDiscountSum() {
		return discountSum;
	}

	public void setDiscountSum(String discountSum) {
		this.discountSum = discountSum;
	}

	@Override
	public String toString() {
		// Builds one line listing each field twice, first read directly and then through its
		// getter; since every getter returns its field unchanged, both halves show the same
		// values, and null fields print as "null". It then appends getClass(), the identity
		// hashCode() inherited from Object, and Object's own toString() through super, which is
		// the class name plus the hex hash; calling super rather than this keeps the method from
		// recursing into itself. A new field has to be added to both halves to keep them in step.
		return "DiscountItemBean [valid=" + valid + ", sort=" + sort + ", discountTimeLimit=" + discountTimeLimit
				+ ", lng=" + lng + ", discountCount=" + discountCount + ", type=" + type + ", recommend=" + recommend
				+ ", id=" + id + ", discountTimeBegin=" + discountTimeBegin + ", created=" + created + ", updated="
				+ updated + ", discountDetail=" + discountDetail + ", name=" + name + ", discountTimeEnd="
				+ discountTimeEnd + ", lat=" + lat + ", tags=" + tags + ", imgs=" + imgs + ", storeName=" + storeName
				+ ", intro=" + intro + ", discountIntro=" + discountIntro + ", price=" + price + ", isDiscount="
				+ isDiscount + ", priceOld=" + priceOld + ", saled=" + saled + ", settlementPrice=" + settlementPrice
				+ ", storeId=" + storeId + ", discountSum=" + discountSum + ", getValid()=" + getValid()
				+ ", getSort()=" + getSort() + ", getDiscountTimeLimit()=" + getDiscountTimeLimit() + ", getLng()="
				+ getLng() + ", getDiscountCount()=" + getDiscountCount() + ", getType()=" + getType()
				+ ", getRecommend()=" + getRecommend() + ", getId()=" + getId() + ", getDiscountTimeBegin()="
				+ getDiscountTimeBegin() + ", getCreated()=" + getCreated() + ", getUpdated()=" + getUpdated()
				+ ", getDiscountDetail()=" + getDiscountDetail() + ", getName()=" + getName()
				+ ", getDiscountTimeEnd()=" + getDiscountTimeEnd() + ", getLat()=" + getLat() + ", getTags()="
				+ getTags() + ", getImgs()=" + getImgs() + ", getStoreName()=" + getStoreName() + ", getIntro()="
				+ getIntro() + ", getDiscountIntro()=" + getDiscountIntro() + ", getPrice()=" + getPrice()
				+ ", getIsDiscount()=" + getIsDiscount() + ", getPriceOld()=" + getPriceOld() + ", getSaled()="
				+ getSaled() + ", getSettlementPrice()=" + getSettlementPrice() + ", getStoreId()=" + getStoreId()
				+ ", getDiscountSum()=" + getDiscountSum() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
}
