/*
 * A list of news entries with three unread values. The values are Strings, so they must be parsed
 * before being added or compared, and the list is null until set.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 消息; system, comment, favor 为未读数
 */
public class MyNewsBean {
	private List<MyNewsInfoBean> info;
	private String system;
	private String comment;
	private String favor;

	public List<MyNewsInfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<MyNewsInfoBean> info) {
		this.info = info;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}
}
