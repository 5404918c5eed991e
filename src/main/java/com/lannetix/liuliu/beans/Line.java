/*
 * Carries one recommended-route row as five display strings with plain getters and setters;
 * nothing is parsed or checked.
 */
package com.lannetix.liuliu.beans;

/**
 * 推荐线路列表的一行。
 */
public class Line {

	/** 线路 sid */
	private String sid;
	/** 线路名 (景点名以 + 相连) */
	private String name;
	/** 首张图片的完整地址 */
	private String img;
	/** 图片张数, 如 "3张" */
	private String zhangshuString;
	/** 线路简介 */
	private String content;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Kept as display text, so using the count as a number means parsing it back out of the
	 * string.
	 */
	public String getZhangshuString() {
		return zhangshuString;
	}

	public void setZhangshuString(String zhangshuString) {
		this.zhangshuString = zhangshuString;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
