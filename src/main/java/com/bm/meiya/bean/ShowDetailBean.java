/*
 * Groups one show's content with its support list and comment list. All three are independent
 * references that stay null until set, and the getters return the stored objects themselves, not
 * copies.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 秀详情
 */
public class ShowDetailBean {
	private ShowContentBean show;
	private List<SupportBean> support;
	private List<CommentBean> comment;

	public ShowContentBean getShow() {
		return show;
	}

	public void setShow(ShowContentBean show) {
		this.show = show;
	}

	public List<SupportBean> getSupport() {
		return support;
	}

	public void setSupport(List<SupportBean> support) {
		this.support = support;
	}

	public List<CommentBean> getComment() {
		return comment;
	}

	public void setComment(List<CommentBean> comment) {
		this.comment = comment;
	}
}
