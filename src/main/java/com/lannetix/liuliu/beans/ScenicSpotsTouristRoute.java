/*
 * Links one scenic spot to one tourist route through scenicId and routeId, and can also carry the
 * full ScenicSpots object; the id and the object are set separately and never checked against each
 * other.
 */
package com.lannetix.liuliu.beans;

public class ScenicSpotsTouristRoute {

	/**
	 * 主键ID
	 */
	private String sid;

	/**
	 * Time held as text; nothing in this class sets or formats it.
	 */
	private String upStringTime;
	
	private ScenicSpots scenicSpot;

	/**
	 * 表示景点
	 */
	private String scenicId;
	/**
	 * 旅游路线ID
	 */
	private String routeId;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUpStringTime() {
		return upStringTime;
	}

	public void setUpStringTime(String upStringTime) {
		this.upStringTime = upStringTime;
	}

	public ScenicSpots getScenicSpot() {
		return scenicSpot;
	}

	public void setScenicSpot(ScenicSpots scenicSpot) {
		this.scenicSpot = scenicSpot;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

}
