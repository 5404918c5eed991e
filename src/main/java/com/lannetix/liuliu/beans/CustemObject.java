/*
 * Holds one drop-down entry as three strings; toString returns data so a list that renders items
 * by toString shows the scenic name.
 */
package com.lannetix.liuliu.beans;

/**
 * 下拉列表里的一个景点: 列表显示 data (景点名)。
 */
public class CustemObject {

	/** 景点名 */
	private String data;
	private String sid;
	/** 景点 id */
	private String scenicId;

	/**
	 * Returns data unchanged, so an entry whose data is unset renders as null.
	 */
	@Override
	public String toString() {
		return data;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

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
}
