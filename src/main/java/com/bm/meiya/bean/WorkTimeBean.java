/*
 * Holds one wanttime string with a plain getter and setter.
 */
package com.bm.meiya.bean;

public class WorkTimeBean {
 private String wanttime;

public String getWanttime() {
	return wanttime;
}

public void setWanttime(String wanttime) {
	this.wanttime = wanttime;
}
}
