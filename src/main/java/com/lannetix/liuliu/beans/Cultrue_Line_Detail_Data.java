/*
 * Holds one entry of a detail list: a name, a count and an image, all Strings, plus an sid. Unlike
 * several sibling beans, it does not implement Serializable.
 */
package com.lannetix.liuliu.beans;

/**
 * 文化遗产详情的bean
 * 
 */
public class Cultrue_Line_Detail_Data {

    private String sid;

	//专线名称
	private String cultrue_line_detail_name;
	//一共多少景点
	private String cultrue_line_detail_count;
	//景区图片
	private String cultrue_line_detail_image;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Cultrue_Line_Detail_Data() {
	}

	/**
	 * Sets name, count and image in that order and leaves sid null until setSid is called.
	 */
	public Cultrue_Line_Detail_Data(String cultrue_line_detail_name,
			String cultrue_line_detail_count, String cultrue_line_detail_image) {
		super();
		this.cultrue_line_detail_name = cultrue_line_detail_name;
		this.cultrue_line_detail_count = cultrue_line_detail_count;
		this.cultrue_line_detail_image = cultrue_line_detail_image;
	}

	public String getCultrue_line_detail_name() {
		return cultrue_line_detail_name;
	}

	public void setCultrue_line_detail_name(String cultrue_line_detail_name) {
		this.cultrue_line_detail_name = cultrue_line_detail_name;
	}

	/**
	 * The count is returned as text, so numeric use needs a conversion first.
	 */
	public String getCultrue_line_detail_count() {
		return cultrue_line_detail_count;
	}

	public void setCultrue_line_detail_count(String cultrue_line_detail_count) {
		this.cultrue_line_detail_count = cultrue_line_detail_count;
	}

	public String getCultrue_line_detail_image() {
		return cultrue_line_detail_image;
	}

	public void setCultrue_line_detail_image(String cultrue_line_detail_image) {
		this.cultrue_line_detail_image = cultrue_line_detail_image;
	}

	
}
