/*
 * Groups an article with its comment and favor lists. Either list is null until set, so readers
 * must check before iterating, and the lists are kept as given.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 文章详情
 */
public class ArticleDetailBean {
	private ArticleBean article;
	private List<ArticleCommentBean> comment;
	private List<FavorBean> favor;

	public ArticleBean getArticle() {
		return article;
	}

	public void setArticle(ArticleBean article) {
		this.article = article;
	}

	public List<ArticleCommentBean> getComment() {
		return comment;
	}

	public void setComment(List<ArticleCommentBean> comment) {
		this.comment = comment;
	}

	public List<FavorBean> getFavor() {
		return favor;
	}

	public void setFavor(List<FavorBean> favor) {
		this.favor = favor;
	}
}
