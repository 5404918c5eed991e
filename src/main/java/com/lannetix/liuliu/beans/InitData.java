/*
 * Holds one scenic spot for a list: an image, name and short text as Strings, adult and child
 * prices as floats, plus two separate id Strings, sid and scenicId. Three constructors fill
 * different subsets of the fields; the rest are set through setters.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 封装景点信息的bean
 * 
 */
public class InitData implements Serializable{

	//景点的主键
	private String  sid;

	//首页第二个小时list的图片
	private String remen_group_image;
	//首页第二个小时list的景点名称
	private String remen_group_name;
	//首页第二个小时list的景点简介
	private String remen_group_show;
	//首页第二个小时list的景点成人价格
	private float remen_group_adult_price;
	//首页第二个小时list的景点成人儿童价格
	private float remen_group_children_price;

	/**
	 * Leaves the Strings null and both prices at 0.0.
	 */
	public InitData(){

    }

	/**
	 * Fills image, name, text and both prices; sid and scenicId stay null.
	 */
	public InitData(String remen_group_image, String remen_group_name,
			String remen_group_show, float remen_group_adult_price,
			float remen_group_children_price) {
		super();
		this.remen_group_image = remen_group_image;
		this.remen_group_name = remen_group_name;
		this.remen_group_show = remen_group_show;
		this.remen_group_adult_price = remen_group_adult_price;
		this.remen_group_children_price = remen_group_children_price;
	}

	/**
	 * Fills sid, name and both prices; image, the text field and scenicId stay null.
	 */
	public InitData(String  sid, String remen_group_name,
                    float remen_group_adult_price,
                    float remen_group_children_price) {
	    this.sid = sid;
        this.remen_group_name = remen_group_name;
        this.remen_group_adult_price = remen_group_adult_price;
        this.remen_group_children_price = remen_group_children_price;
    }

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getRemen_group_image() {
		return remen_group_image;
	}

	public void setRemen_group_image(String remen_group_image) {
		this.remen_group_image = remen_group_image;
	}

	public String getRemen_group_name() {
		return remen_group_name;
	}

	public void setRemen_group_name(String remen_group_name) {
		this.remen_group_name = remen_group_name;
	}

	public String getRemen_group_show() {
		return remen_group_show;
	}

	public void setRemen_group_show(String remen_group_show) {
		this.remen_group_show = remen_group_show;
	}


    public float getRemen_group_adult_price() {
        return remen_group_adult_price;
    }

    public void setRemen_group_adult_price(float remen_group_adult_price) {
        this.remen_group_adult_price = remen_group_adult_price;
    }

    public float getRemen_group_children_price() {
        return remen_group_children_price;
    }

    public void setRemen_group_children_price(float remen_group_children_price) {
        this.remen_group_children_price = remen_group_children_price;
    }

	/**scenicid(景点id)*/
	private String scenicId;

	/**
	 * No constructor sets scenicId, so it reads null until setScenicId runs, even when sid is
	 * filled.
	 */
	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
}
