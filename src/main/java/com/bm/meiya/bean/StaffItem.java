/*
 * The constructor assigns all four strings, and nothing else in the class writes them afterwards.
 */
package com.bm.meiya.bean;

/**
 * 店员: 姓名, 职位, 粉丝数, 点赞数
 */
public class StaffItem {
	private String name;
	private String title;
	private String cnt;
	private String favored;

	public StaffItem(String name, String title, String cnt, String favored) {
		this.name = name;
		this.title = title;
		this.cnt = cnt;
		this.favored = favored;
	}
}
