/*
 * Holds one voucher's id, description and amount as strings. Two constructors let callers build it
 * either empty or with a description and an amount.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 抵金券实体类
 */
public class Voucher implements Serializable {
	
	private String voucher_id;
	private String voucherDescription;
	private String voucherAmount;
	public Voucher() {
		
	}
	/**
	 * Leaves voucher_id null; set it through setVoucher_id once the id is known.
	 */
	public Voucher(String voucherDescription, String voucherAmount) {
		this.voucherDescription = voucherDescription;
		this.voucherAmount = voucherAmount;
	}
	public String getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}
	public String getVoucherDescription() {
		return voucherDescription;
	}
	public void setVoucherDescription(String voucherDescription) {
		this.voucherDescription = voucherDescription;
	}
	/**
	 * The amount is text, so it must be parsed before any arithmetic.
	 */
	public String getVoucherAmount() {
		return voucherAmount;
	}
	public void setVoucherAmount(String voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

}
