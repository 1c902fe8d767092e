/*
 * Holds a compact show entry of id, title, love, created and a single imgs string, with plain
 * accessors and no validation.
 */
package com.bm.meiya.bean;

public class ShowOtherBean {
	private String id;
	private String title;
	private String love;
	private String created;
	/**
	 * imgs is one String rather than a list, so any multiple images must be split out by the
	 * reader.
	 */
	private String imgs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
}
