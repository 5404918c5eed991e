/*
 * Holds one scenic spot of a route detail; LineDetailAdapter shows its title and show text.
 */
package com.lannetix.liuliu.beans;

/**
 * 线路详情里的一个景点。
 */
public class Linedetailbean {

	/**
	 * A separate identifier from scenicId; neither is derived from the other.
	 */
	private String sid;
	/** 景点 id */
	private String scenicId;
	/** 景点名 */
	private String title;
	/** 景点简介 */
	private String show;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
}
