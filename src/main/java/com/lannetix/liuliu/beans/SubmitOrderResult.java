/*
 * Holds the reply to a combined-ticket order as three strings.
 */
package com.lannetix.liuliu.beans;

/**
 * 联票下单的返回结果: result 为 "ok" 时带订单号和线路 id。
 */
public class SubmitOrderResult {

	/**
	 * For any result other than "ok", orderId and routeId are not set and read back as null.
	 */
	private String result;
	/** 订单号 */
	private String orderId;
	/** 线路 id */
	private String routeId;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
}
