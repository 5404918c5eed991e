/*
 * Holds one row of a combination ticket list: a scenic id, name, adult and child prices, and the
 * two piaoshu fields, all as Strings. Because prices are text, any total must convert them first.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 组合票页面的里面的list布局
 * 
 */
public class Combination_List implements Serializable{
	/**
	 * 景区的id主键,作为查询景区的唯一id
	 */
	private String scenic_id;
	/**
	 * 景区的名字
	 */
	private String scenicName;
	/**
	 * 景区成人票的价钱
	 */
	private String scenicAdultPrice;
	/**
	 * 景区儿童的价钱
	 */
	private String scenicChildPrice;

	/**
	 * Left null by the four-argument constructor; only the six-argument constructor or the setter
	 * fills it.
	 */
	private String adultpiaoshu;

	private String childpiaoshu;

	/**
	 * Fills the id, name and both prices, and leaves adultpiaoshu and childpiaoshu null.
	 */
	public Combination_List(String scenic_id, String scenicName,
			String scenicAdultPrice, String scenicChildPrice) {
		super();
		this.scenic_id = scenic_id;
		this.scenicName = scenicName;
		this.scenicAdultPrice = scenicAdultPrice;
		this.scenicChildPrice = scenicChildPrice;
	}


	/**
	 * Fills all six fields in declaration order: id, name, adult price, child price, adultpiaoshu,
	 * childpiaoshu.
	 */
	public Combination_List(String scenic_id, String scenicName,
			String scenicAdultPrice, String scenicChildPrice,
			String adultpiaoshu, String childpiaoshu) {
		super();
		this.scenic_id = scenic_id;
		this.scenicName = scenicName;
		this.scenicAdultPrice = scenicAdultPrice;
		this.scenicChildPrice = scenicChildPrice;
		this.adultpiaoshu = adultpiaoshu;
		this.childpiaoshu = childpiaoshu;
	}


	/**
	 * Leaves all six fields null for filling through setters.
	 */
	public Combination_List() {
	}



	public String getScenic_id() {
		return scenic_id;
	}



	public void setScenic_id(String scenic_id) {
		this.scenic_id = scenic_id;
	}



	public String getScenicName() {
		return scenicName;
	}



	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}



	public String getScenicAdultPrice() {
		return scenicAdultPrice;
	}



	public void setScenicAdultPrice(String scenicAdultPrice) {
		this.scenicAdultPrice = scenicAdultPrice;
	}



	public String getScenicChildPrice() {
		return scenicChildPrice;
	}



	public void setScenicChildPrice(String scenicChildPrice) {
		this.scenicChildPrice = scenicChildPrice;
	}



	public String getAdultpiaoshu() {
		return adultpiaoshu;
	}



	public void setAdultpiaoshu(String adultpiaoshu) {
		this.adultpiaoshu = adultpiaoshu;
	}



	public String getChildpiaoshu() {
		return childpiaoshu;
	}



	public void setChildpiaoshu(String childpiaoshu) {
		this.childpiaoshu = childpiaoshu;
	}




}
