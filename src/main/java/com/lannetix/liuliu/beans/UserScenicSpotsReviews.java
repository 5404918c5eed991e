/*
 * Holds one scenic-spot review: the review text, its time, display, pin and hit values, and two
 * AppUser references. All are set and read through plain accessors after the default constructor.
 */
package com.lannetix.liuliu.beans;

/***
 * 景点评论表
 * 
 */
public class UserScenicSpotsReviews {

    /** user评论者对象 */
    private AppUser reviewAppUser;

    /**评论信息*/
    private String reviewContent;

    /**景区编号*/
    private String sid;

    /**评论时间*/
    private String reviewTime;

    /**是否显示*/
    private String isShow;

    /**点击量*/
    private String hit;
    
    /**是否置顶*/
    private String isTop;
    
    /**是否是管理员的评论 */
    private String isComment;
    
    /** 扩展字段 景点评论者对象 */
    private AppUser scenicReviewAppUser;
    
    /**
     * Returns the AppUser stored by reference. It is separate from scenicReviewAppUser, and
     * setting one never fills the other.
     */
    public AppUser getReviewAppUser() {
        return reviewAppUser;
    }

    public void setReviewAppUser(AppUser reviewAppUser) {
        this.reviewAppUser = reviewAppUser;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * The hit count is kept as text. To add a hit, parse the value, increment it and set the new
     * string; for example, "41" becomes "42".
     */
    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    /**
     * isTop, isShow and isComment are flags stored as strings; this class accepts any value and
     * defines none.
     */
    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
    
    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    /**
     * Second AppUser slot, held by reference; it is null until its setter is called.
     */
    public AppUser getScenicReviewAppUser() {
        return scenicReviewAppUser;
    }

    public void setScenicReviewAppUser(AppUser scenicReviewAppUser) {
        this.scenicReviewAppUser = scenicReviewAppUser;
    }
    
    
}
