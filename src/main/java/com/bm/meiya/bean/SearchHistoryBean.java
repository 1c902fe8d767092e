/*
 * Two-field record of a past search: an int id and the searched text.
 */
package com.bm.meiya.bean;

/**
 * 本地搜索记录 (DbUtils 表, id 自增主键)
 */
public class SearchHistoryBean {
	/**
	 * Because id is a primitive int, an unset id reads as 0, not null.
	 */
	private int id;
	private String searchtext;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSearchtext() {
		return searchtext;
	}

	public void setSearchtext(String searchtext) {
		this.searchtext = searchtext;
	}
}
