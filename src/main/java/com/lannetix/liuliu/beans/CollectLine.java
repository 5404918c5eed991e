/*
 * Carries one collected route as four plain strings: the date is kept as unparsed text and the
 * route stays one joined string.
 */
package com.lannetix.liuliu.beans;

/**
 * 收藏的线路。
 */
public class CollectLine {

	/** 线路 sid */
	private String sid;
	/** 线路 (景点名以 + 相连) */
	private String jdLine;
	/** 收藏日期 */
	private String date;
	/** 图片地址 */
	private String pic;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getJdLine() {
		return jdLine;
	}

	public void setJdLine(String jdLine) {
		this.jdLine = jdLine;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
