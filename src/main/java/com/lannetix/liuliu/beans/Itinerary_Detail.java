/*
 * Holds one itinerary day as four display strings; ItineraryDetail_Adapter shows each in its own
 * TextView.
 */
package com.lannetix.liuliu.beans;

/**
 * 行程详情的一天: 景点、日期、交通。
 */
public class Itinerary_Detail {

	/** 景点名 */
	private String name;
	/** 日期或 "第n天" */
	private String date;
	/** 附近地铁站 */
	private String jiaotong;
	/** "T1"、"T2"… */
	private String itinerary_day2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getJiaotong() {
		return jiaotong;
	}

	public void setJiaotong(String jiaotong) {
		this.jiaotong = jiaotong;
	}

	/**
	 * Read by ItineraryDetail_Adapter into the TextView of the same name, itinerary_day2.
	 */
	public String getItinerary_day2() {
		return itinerary_day2;
	}

	public void setItinerary_day2(String itinerary_day2) {
		this.itinerary_day2 = itinerary_day2;
	}
}
