package com.lannetix.liuliu.beans;

/**
 * 登录、注册、修改等请求的返回结果: result 为 "ok" 表示成功;
 * 下单成功时 orderId 为订单号。
 */
public class Login_Result {

	private String result;
	/** 订单号 (线路下单) */
	private String orderId;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Read this only after result is "ok" for a placed order.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
