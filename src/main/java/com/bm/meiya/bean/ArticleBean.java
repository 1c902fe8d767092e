/*
 * Data holder for an article. Every field is a String that stays null until its setter runs, with
 * no checks or defaults, so any number in it must be parsed by the reader.
 */
package com.bm.meiya.bean;

/**
 * 养发文章; cnt 为 "1" 表示已收藏 (详情)
 */
public class ArticleBean {
	private String id;
	private String name;
	private String img;
	private String favored;
	private String commented;
	private String created;
	private String targetId;
	/**
	 * Holds text, so a check for "1" must use equals("1"), not ==.
	 */
	private String cnt;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getFavored() {
		return favored;
	}

	public void setFavored(String favored) {
		this.favored = favored;
	}

	public String getCommented() {
		return commented;
	}

	public void setCommented(String commented) {
		this.commented = commented;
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

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
}
