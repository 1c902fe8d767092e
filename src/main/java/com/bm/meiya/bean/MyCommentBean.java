/*
 * Holds a comment summary: count, goods, middles and bads as strings, plus a list of CommentBean
 * entries that add a creation time and a star value to the StoreBean fields.
 */
package com.bm.meiya.bean;

import java.util.List;

public class MyCommentBean {
	private String count;
	private String goods;
	private String middles;
	private String bads;
	private List<CommentBean> bts;
	
	public List<CommentBean> getBts() {
		return bts;
	}
	public void setBts(List<CommentBean> bts) {
		this.bts = bts;
	}
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	public String getGoods() {
		return goods;
	}
	public void setGoods(String goods) {
		this.goods = goods;
	}
	
	public String getMiddles() {
		return middles;
	}
	public void setMiddles(String middles) {
		this.middles = middles;
	}
	public String getBads() {
		return bads;
	}
	public void setBads(String bads) {
		this.bads = bads;
	}
	/**
	 * Declared as a non-static inner class, so creating one in code needs an enclosing
	 * MyCommentBean instance.
	 */
	public class CommentBean extends StoreBean{
		private String created;
		private String star;
		
		public String getCreated() {
			return created;
		}
		public void setCreated(String created) {
			this.created = created;
		}
		public String getStar() {
			return star;
		}
		public void setStar(String star) {
			this.star = star;
		}
		
	}
	
}
