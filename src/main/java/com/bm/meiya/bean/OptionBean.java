/*
 * Pairs an id and name string with a boolean check flag that starts false and changes only through
 * setCheck.
 */
package com.bm.meiya.bean;

/**
 * 选项; check 为本地选中状态
 */
public class OptionBean {
	private String id;
	private String name;
	private boolean check;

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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
