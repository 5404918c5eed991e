/*
 * Holds two summed amounts, sumManAmount and sumChildAmount, as Strings that start null; no
 * arithmetic or validation is done here.
 */
package com.lannetix.liuliu.beans;

public class ScenicSpotAmountPojo {

	private String sumManAmount;

	private String sumChildAmount;

	public String getSumManAmount() {
		return sumManAmount;
	}

	public void setSumManAmount(String sumManAmount) {
		this.sumManAmount = sumManAmount;
	}

	public String getSumChildAmount() {
		return sumChildAmount;
	}

	public void setSumChildAmount(String sumChildAmount) {
		this.sumChildAmount = sumChildAmount;
	}

}
