/*
 * Generic reply envelope whose data stays as JSON text, so a caller checks status and then parses
 * data into the bean it expects.
 */
package com.bm.meiya.bean;

/**
 * 接口返回: status 0 为成功, data 为数据 JSON 文本
 */
public class StringResultBean {
	private int status;
	private String msg;
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints all three fields, with data in full.
		return "StringResultBean [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
