/*
 * Holds one entry of a comment list: commenter image, name, time, count, the zan field and
 * content, all Strings, plus an sid. It implements Serializable, so the whole entry can be written
 * out with Java serialization.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 评论详情列表的bean
 * 
 */
public class Comments implements Serializable{

    /**
     * Neither constructor sets it; it stays null until setSid is called.
     */
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    //评论的头像
    private String comment_details_image;
    //评论人者的名字
	private String comment_details_name;
	//评论的时间
	private String comment_details_item_time;
	//排名之多少个赞
	private String comment_details_count;
	//点赞人的名字
	private String comment_details_zan;
	//评论的内容
	private String comment_details_content;


	/**
	 * Leaves every field null.
	 */
	public Comments() {
	}


	/**
	 * Takes six Strings in the order image, name, time, count, zan, content. Since every parameter
	 * is a String, swapped arguments compile and land in the wrong fields; sid stays null.
	 */
	public Comments(String comment_details_image, String comment_details_name,
					String comment_details_item_time, String comment_details_count,
					String comment_details_zan, String comment_details_content) {
		super();
		this.comment_details_image = comment_details_image;
		this.comment_details_name = comment_details_name;
		this.comment_details_item_time = comment_details_item_time;
		this.comment_details_count = comment_details_count;
		this.comment_details_zan = comment_details_zan;
		this.comment_details_content = comment_details_content;
	}


	public String getComment_details_image() {
		return comment_details_image;
	}

	public void setComment_details_image(String comment_details_image) {
		this.comment_details_image = comment_details_image;
	}

	public String getComment_details_name() {
		return comment_details_name;
	}

	public void setComment_details_name(String comment_details_name) {
		this.comment_details_name = comment_details_name;
	}

	public String getComment_details_item_time() {
		return comment_details_item_time;
	}

	public void setComment_details_item_time(String comment_details_item_time) {
		this.comment_details_item_time = comment_details_item_time;
	}

	/**
	 * Returns the count as text, so ordering or adding counts needs a numeric conversion by the
	 * caller.
	 */
	public String getComment_details_count() {
		return comment_details_count;
	}

	public void setComment_details_count(String comment_details_count) {
		this.comment_details_count = comment_details_count;
	}

	public String getComment_details_zan() {
		return comment_details_zan;
	}

	public void setComment_details_zan(String comment_details_zan) {
		this.comment_details_zan = comment_details_zan;
	}

	public String getComment_details_content() {
		return comment_details_content;
	}

	public void setComment_details_content(String comment_details_content) {
		this.comment_details_content = comment_details_content;
	}

}
