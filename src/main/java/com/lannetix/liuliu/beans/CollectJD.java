/*
 * Holds one collected scenic spot for a list: title, date, price and picture as Strings, plus two
 * ids, sid and scenicId, kept apart.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

/**
 * 收藏成功的景点bean
 * 
 */
public class CollectJD implements Serializable{


    private String sid;

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

	/**这里景点的id*/
	private String scenicId;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public CollectJD() {
		super();
	}

	/**
	 * Takes the picture third and the price fourth; since all are Strings, mixing them up still
	 * compiles. Both ids stay null and must be set afterwards.
	 */
	public CollectJD( String jdTitle, String date, String pic,
			String price) {
		super();
		this.jdTitle = jdTitle;
		this.date = date;
		this.price = price;
		this.pic = pic;
	}

	/**景区名称*/
	private String jdTitle;
	/**收藏日期*/
	private String date;
	/**景点价格*/
	private String price;
	/**景点图片*/
	private String pic;


	public String getJdTitle() {
		return jdTitle;
	}

	public void setJdTitle(String jdTitle) {
		this.jdTitle = jdTitle;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
