/*
 * Holds the parameters of one activity listing request: a current page plus nine category flags.
 * Every value is a String with no default, so an unset flag reads as null. Unlike the order and
 * review request objects, it does not extend BasePojo, so it carries no user id or login phone
 * number. No method here checks or combines values; each getter returns exactly what its setter
 * last stored.
 */
package com.lannetix.liuliu.beans;

/**
 * Nothing enforces that only one flag is set, so a request may carry several category flags or
 * none at all.
 */
public class ActivityPojo {
    // 当前页
    private String currentPage;
    /**
     * 热门活动
     */
    private String hotScoreFlag;

    /**
     * 专题活动
     */
    private String specialScoreFlag;

    /**
     * 户外生态活动
     */
    private String originalEcologyScoreFlag;

    /**
     * 休闲度假活动
     */
    private String leisureScoreFlag;
    /**
     * 文化主题活动
     */
    private String culturalScoreFlag;

    /**
     * 亲子活动
     */
    private String parentChildScoreFlag;

    /**
     * 文化遗产/文化旅游活动
     */
    private String culturalTravelScoreFlag;

    /**
     * 两日游/半日游活动
     */
    private String twoHalfDayScoreFlag;

    /**
     * 特色风景路线
     */
    private String scenicRouteFlag;

    /**
     * The route flag sits beside the eight score flags as one more independent String; setting one
     * flag never changes another.
     */
    public String getScenicRouteFlag() {
        return scenicRouteFlag;
    }

    public void setScenicRouteFlag(String scenicRouteFlag) {
        this.scenicRouteFlag = scenicRouteFlag;
    }

    /**
     * Returns the page as the stored String, null when never set; any conversion to a number is
     * left to the caller.
     */
    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }


    public String getHotScoreFlag() {
        return hotScoreFlag;
    }

    public void setHotScoreFlag(String hotScoreFlag) {
        this.hotScoreFlag = hotScoreFlag;
    }

    public String getSpecialScoreFlag() {
        return specialScoreFlag;
    }

    public void setSpecialScoreFlag(String specialScoreFlag) {
        this.specialScoreFlag = specialScoreFlag;
    }

    public String getOriginalEcologyScoreFlag() {
        return originalEcologyScoreFlag;
    }

    public void setOriginalEcologyScoreFlag(String originalEcologyScoreFlag) {
        this.originalEcologyScoreFlag = originalEcologyScoreFlag;
    }

    public String getLeisureScoreFlag() {
        return leisureScoreFlag;
    }

    public void setLeisureScoreFlag(String leisureScoreFlag) {
        this.leisureScoreFlag = leisureScoreFlag;
    }

    public String getCulturalScoreFlag() {
        return culturalScoreFlag;
    }

    public void setCulturalScoreFlag(String culturalScoreFlag) {
        this.culturalScoreFlag = culturalScoreFlag;
    }

    public String getTwoHalfDayScoreFlag() {
        return twoHalfDayScoreFlag;
    }

    public void setTwoHalfDayScoreFlag(String twoHalfDayScoreFlag) {
        this.twoHalfDayScoreFlag = twoHalfDayScoreFlag;
    }

    public String getCulturalTravelScoreFlag() {
        return culturalTravelScoreFlag;
    }

    public void setCulturalTravelScoreFlag(String culturalTravelScoreFlag) {
        this.culturalTravelScoreFlag = culturalTravelScoreFlag;
    }

    public String getParentChildScoreFlag() {
        return parentChildScoreFlag;
    }

    public void setParentChildScoreFlag(String parentChildScoreFlag) {
        this.parentChildScoreFlag = parentChildScoreFlag;
    }



}
