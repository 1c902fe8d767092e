/*
 * Holds a stylist application as four plain strings, name, idNo, idImg1 and idImg2, with no
 * checking on set or get.
 */
package com.bm.meiya.bean;

/**
 * 我的美发师申请
 */
public class WorkerBean {
	private String name;
	private String idNo;
	private String idImg1;
	private String idImg2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdImg1() {
		return idImg1;
	}

	public void setIdImg1(String idImg1) {
		this.idImg1 = idImg1;
	}

	public String getIdImg2() {
		return idImg2;
	}

	public void setIdImg2(String idImg2) {
		this.idImg2 = idImg2;
	}
}
