/*
 * Minimal id-and-nick pair for a worker entry, both strings that are null until set.
 */
package com.bm.meiya.bean;

/**
 * 可预约的美发师
 */
public class ProjectWorkerBean {
	private String id;
	private String nick;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
