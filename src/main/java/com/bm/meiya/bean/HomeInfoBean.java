/*
 * Holder for the home screen payload: three typed lists plus two text fields that the getters
 * return unparsed, so each caller must decode those itself. Every field is null until set, and the
 * lists are kept by reference.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 首页数据; tags 与 discount 为 JSON 数组文本
 */
public class HomeInfoBean {
	private List<BannerBean> banner;
	private List<Banner2Bean> banner2;
	private List<ArticleBean> article;
	private String tags;
	private String discount;

	public List<BannerBean> getBanner() {
		return banner;
	}

	public void setBanner(List<BannerBean> banner) {
		this.banner = banner;
	}

	public List<Banner2Bean> getBanner2() {
		return banner2;
	}

	public void setBanner2(List<Banner2Bean> banner2) {
		this.banner2 = banner2;
	}

	public List<ArticleBean> getArticle() {
		return article;
	}

	public void setArticle(List<ArticleBean> article) {
		this.article = article;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
