/*
 * Carries review text with a route id and a scenic id, plus the inherited user id and login phone.
 * Both ids are primitive longs, so an unset one reads as 0.
 */
package com.lannetix.liuliu.beans;

public class AddReviewPojo extends  BasePojo{
    private String reviewContent;
    private long routeId;

    public long getScenicId() {
        return scenicId;
    }

    public void setScenicId(long scenicId) {
        this.scenicId = scenicId;
    }

    private long scenicId;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }
    
    
}
