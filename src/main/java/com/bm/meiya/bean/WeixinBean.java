/*
 * Carries only the order id of a WeChat payment order.
 */
package com.bm.meiya.bean;

/**
 * 微信支付订单, 交给 PayUtils.payByWeixin
 */
public class WeixinBean {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
