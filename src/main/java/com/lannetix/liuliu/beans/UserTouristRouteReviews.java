/*
 * Holds one review: its author as a nested AppUser, plus five strings for content, time, counters
 * and id.
 */
package com.lannetix.liuliu.beans;

/** 线路/景点评论 */
public class UserTouristRouteReviews {

    /**
     * Can be null when no author was set, so callers reading its fields must check it first.
     */
    private AppUser reviewAppUser;
    private String reviewContent;
    private String reviewTime;
    /**
     * hit and reviewCount are strings, so they must be parsed before any arithmetic or numeric
     * comparison.
     */
    private String hit;
    private String reviewCount;
    private String sid;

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

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
