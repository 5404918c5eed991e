/*
 * Holds one scenic spot of a culture line as four strings and is Serializable so it can travel
 * whole inside an Intent.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 文化专线列表里的一个景点, 在 Intent 中整个传给景点详情。
 */
public class Cultrue_Line_Data implements Serializable {

	/**
	 * Kept apart from scenicId; the two are separate values and neither is derived from the other.
	 */
	private String sid;
	/** 景点 id */
	private String scenicId;
	/** 景点名 */
	private String name;
	/** 图片地址 */
	private String image;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
