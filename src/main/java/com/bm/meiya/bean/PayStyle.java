/*
 * Wraps a single payname string with a plain getter and setter.
 */
package com.bm.meiya.bean;

public class PayStyle {
	private String payname;

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

}
