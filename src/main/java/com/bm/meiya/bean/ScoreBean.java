/*
 * Records one score entry with its amount, type, a created value and before and after values, all
 * as strings.
 */
package com.bm.meiya.bean;

/**
 * 积分记录
 */
public class ScoreBean {
	private String score;
	private String type;
	private String created;
	/**
	 * before and after are stored apart from score, and nothing here checks that the three agree
	 * arithmetically.
	 */
	private String before;
	private String after;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}
}
