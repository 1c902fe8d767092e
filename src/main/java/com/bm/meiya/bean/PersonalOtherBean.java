/*
 * Extends PersonalCenterInfo with a myfocus string, a list of ShowOtherBean entries and a
 * StoreBean worker, so one object carries both the inherited personal fields and these extras.
 */
package com.bm.meiya.bean;

import java.util.List;

public class PersonalOtherBean  extends PersonalCenterInfo{
	private String myfocus;
	private List<ShowOtherBean> show;
	private StoreBean worker;
	
	public StoreBean getWorker() {
		return worker;
	}


	public void setWorker(StoreBean worker) {
		this.worker = worker;
	}


	public String getMyfocus() {
		return myfocus;
	}


	public void setMyfocus(String myfocus) {
		this.myfocus = myfocus;
	}


	public List<ShowOtherBean> getShow() {
		return show;
	}


	public void setShow(List<ShowOtherBean> show) {
		this.show = show;
	}

}
