/*
 * Holds one order row as strings and floats, read and written only through getters and setters,
 * and is Serializable so a whole list can go inside an Intent. It carries three float amounts and
 * one string amount, and which of them is filled depends on the list the order came from.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 订单列表的一行 (已支付、待支付、退款), 在 Intent 中整表传给支付和退款界面。
 */
public class Order implements Serializable {

	/** 订单 sid */
	private String order_id;
	/** 订单编号 */
	private String order_name;
	/** 线路 (景点名以 + 相连) */
	private String order_count;
	/** 出行日期 */
	private String order_time;
	/** 商品价格 */
	private float commodity_price;
	/** 订单总额 */
	private float orderAmount;
	/** 订单金额 (待支付、退款列表) */
	private float total_price;
	/** 支付方式 */
	private String pay_way;
	/** 退款状态 */
	private String refundState;
	/** 预付金额 */
	private String prePaymentAmount;
	/** 退款时间 */
	private String refundTime;

	/**
	 * order_id and order_name are separate fields with separate getters; order_name is not derived
	 * from order_id.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	/**
	 * Amounts are floats, so values like 19.9 are not exact in binary, and summing many of them
	 * can drift in the last digits.
	 */
	public float getCommodity_price() {
		return commodity_price;
	}

	public void setCommodity_price(float commodity_price) {
		this.commodity_price = commodity_price;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * An unset float amount reads back as 0.0, not null, so an absent value cannot be told apart
	 * from a real zero.
	 */
	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getRefundState() {
		return refundState;
	}

	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	/**
	 * Unlike the three float amounts, this amount stays a string and must be parsed before any
	 * arithmetic.
	 */
	public String getPrePaymentAmount() {
		return prePaymentAmount;
	}

	public void setPrePaymentAmount(String prePaymentAmount) {
		this.prePaymentAmount = prePaymentAmount;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}
}
