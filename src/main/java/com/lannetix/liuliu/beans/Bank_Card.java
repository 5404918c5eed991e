/*
 * Holds one bank card entry: an image string, a name, a number, an extra name and an sid, all
 * Strings. It implements Serializable.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 封装银行卡的bean
 * 
 */
public class Bank_Card implements Serializable{

	private String bank_card_image;
	/**
	 * The double underscore carries into the accessors, so callers must use getBank_card__name and
	 * setBank_card__name exactly.
	 */
	private String bank_card__name;
	private String bank_card_number;

	private String bankCardExtName;

	private String sid;

	/**
	 * Leaves all five fields null for filling through setters.
	 */
	public Bank_Card() {

	}

	public String getBank_card_image() {
		return bank_card_image;
	}

	public void setBank_card_image(String bank_card_image) {
		this.bank_card_image = bank_card_image;
	}

	public String getBank_card__name() {
		return bank_card__name;
	}

	public void setBank_card__name(String bank_card__name) {
		this.bank_card__name = bank_card__name;
	}

	public String getBank_card_number() {
		return bank_card_number;
	}

	public void setBank_card_number(String bank_card_number) {
		this.bank_card_number = bank_card_number;
	}




	public String getBankCardExtName() {
		return bankCardExtName;
	}

	public void setBankCardExtName(String bankCardExtName) {
		this.bankCardExtName = bankCardExtName;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Arguments run sid first, then image, name, number and extra name; all five are Strings, so a
	 * swapped order still compiles and stores values in the wrong fields.
	 */
	public Bank_Card(String sid, String bank_card_image, String bank_card__name, String bank_card_number, String bankCardExtName) {
		this.sid =  sid;
		this.bank_card_image = bank_card_image;
		this.bank_card__name = bank_card__name;
		this.bank_card_number = bank_card_number;
		this.bankCardExtName = bankCardExtName;
	}

	/**
	 * The text shows image, name and number only; sid and bankCardExtName are not printed.
	 */
	@Override
	public String toString() {
		return "Bank_Card [bank_card_id=" + ", bank_card_image=" + bank_card_image
				+ ", bank_card__name=" + bank_card__name
				+ ", bank_card_number=" + bank_card_number + "]";
	}

}
