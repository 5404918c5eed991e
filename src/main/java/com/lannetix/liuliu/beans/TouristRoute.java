/*
 * Holds one tourist route as a plain data object: identity and owner fields, eight category
 * scores, name, price and synopsis, linked scenic spots, reviews and collect data, counters, and
 * audit fields. Every value, including scores, counts and flags, is kept as a String, so any
 * ordering or arithmetic needs parsing by the caller. Objects are filled either by the 29-argument
 * constructor or by the no-argument constructor followed by setters; routeIsCollect and
 * scenicSpotAmountPojo can only be filled through setters. No method checks or derives anything,
 * so each getter returns exactly what was last stored.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

/**
 * 旅游路线实体类
 * 
 */
public class TouristRoute {
    /** 表主键 */
    private String sid;

    /** 用户编号 */
    private String appUserId;

    /** 用户名称 */
    private String appUserName;

    /** 终端类型 */
    private String terminalType;

    /** 热门评分 */
    private String hotScore;

    /** 特价评分 */
    private String specialScore;

    /** 原生态评分 */
    private String originalEcologyScore;

    /** 休闲评分 */
    private String leisureScore;

    /** 人文历史评分 */
    private String culturalScore;

    /** 两日游评分 */
    private String twoHalfDayScore;

    /** 文化遗产评分 */
    private String culturalTravelScore;

    /** 亲子评分 */
    private String parentChildScore;

    /** 路线名称 */
    private String routeName;

    /** 路线价格 */
    private String routeAmount;

    /** 是否参与活动 */
    private String isActivity;

    /** 路线描述 */
    private String routeSynopsis;
    
    /** 用户是否收藏本路线 */
    private String routeIsCollect;
    
    /** 全部景点的门票总价 */
    private ScenicSpotAmountPojo scenicSpotAmountPojo;
    
    /**
     * Returns the ticket-total object held by reference; it is null until setScenicSpotAmountPojo
     * is called, because neither constructor assigns it.
     */
    public ScenicSpotAmountPojo getScenicSpotAmountPojo() {
        return scenicSpotAmountPojo;
    }
    /**
     * Stores the given object itself, so later changes to that object show through this route.
     */
    public void setScenicSpotAmountPojo(ScenicSpotAmountPojo scenicSpotAmountPojo) {
        this.scenicSpotAmountPojo = scenicSpotAmountPojo;
    }
    /** 关联景点信息 */
    private List<ScenicSpots> scenicSpotLst;

    /** 用户评论关联信息 */
    private List<UserTouristRouteReviews> routeReviewLst;

    /** 收藏 */
    private UserTouristRouteCollect routeCollect;

    /** 关联数据 多个景区对应多个旅游路线 */
    private List<ScenicSpotsTouristRoute> scenicRouteLst;

    /** 收藏人数 */
    private String routeCollectCount;

    /** 评论数 */
    private String routeReviewCount;

    /** 是否有效 */
    private String enabled;

    /** 上次修改者 */
    private String upStringr;

    /** 最后修改时间 */
    private String upStringTime;

    /** 最后修改ip */
    private String upStringIp;

    /**
     * Creation audit field; the full constructor takes creator, createTime and createIp as its
     * last three arguments.
     */
    private String creator;

    /**
     * Creation time is kept as text in whatever format the caller supplies, since nothing here
     * parses it.
     */
    private String createTime;

    /**
     * Creation IP is a plain string with no format check.
     */
    private String createIp;



    /**
     * @param sid 表主键
     * @param appUserId 用户编号
     * @param appUserName 用户名称
     * @param terminalType 终端类型
     * @param hotScore 热门评分
     * @param specialScore 特价评分
     * @param originalEcologyScore 原生态评分
     * @param leisureScore 休闲评分
     * @param culturalScore 人文历史评分
     * @param twoHalfDayScore 两日游评分
     * @param culturalTravelScore 文化遗产评分
     * @param parentChildScore 亲子评分
     * @param routeName 路线名称
     * @param routeAmount 路线价格
     * @param isActivity 是否参与活动
     * @param routeSynopsis 路线描述
     * @param scenicSpotLst 关联景点信息
     * @param routeReviewLst 用户评论关联信息
     * @param routeCollect 收藏
     * @param scenicRouteLst 关联数据 多个景区对应多个旅游路线
     * @param routeCollectCount 收藏人数
     * @param routeReviewCount 评论数
     * @param enabled 是否有效
     * @param upStringr 上次修改者
     * @param upStringTime 最后修改时间
     * @param upStringIp 最后修改ip
     */
    public TouristRoute(String sid, String appUserId, String appUserName,
            String terminalType, String hotScore, String specialScore,
            String originalEcologyScore, String leisureScore,
            String culturalScore, String twoHalfDayScore,
            String culturalTravelScore, String parentChildScore,
            String routeName, String routeAmount, String isActivity,
            String routeSynopsis, List<ScenicSpots> scenicSpotLst,
            List<UserTouristRouteReviews> routeReviewLst,
            UserTouristRouteCollect routeCollect,
            List<ScenicSpotsTouristRoute> scenicRouteLst,
            String routeCollectCount, String routeReviewCount,
            String enabled, String upStringr, String upStringTime,
            String upStringIp, String creator, String createTime,
            String createIp) {
        // Assignments follow the parameter order exactly. Because 25 of the 29 parameters are
        // String, swapping two arguments at a call site still compiles and silently stores values
        // in the wrong fields; for example, passing routeAmount before routeName would put the
        // price in routeName.
        this.sid = sid;
        this.appUserId = appUserId;
        this.appUserName = appUserName;
        this.terminalType = terminalType;
        // The eight score arguments arrive as strings in this fixed order: hot, special, original
        // ecology, leisure, cultural, two-half-day, cultural travel, parent-child.
        this.hotScore = hotScore;
        this.specialScore = specialScore;
        this.originalEcologyScore = originalEcologyScore;
        this.leisureScore = leisureScore;
        this.culturalScore = culturalScore;
        this.twoHalfDayScore = twoHalfDayScore;
        this.culturalTravelScore = culturalTravelScore;
        this.parentChildScore = parentChildScore;
        this.routeName = routeName;
        this.routeAmount = routeAmount;
        this.isActivity = isActivity;
        this.routeSynopsis = routeSynopsis;
        // The three lists and routeCollect are stored by reference, not copied, so a caller that
        // later edits or clears its list changes this route too; null is accepted and kept.
        this.scenicSpotLst = scenicSpotLst;
        this.routeReviewLst = routeReviewLst;
        this.routeCollect = routeCollect;
        this.scenicRouteLst = scenicRouteLst;
        // Collect and review counts are strings set by the caller. Nothing here recomputes them
        // from routeReviewLst or routeCollect, so they can differ from the list sizes.
        this.routeCollectCount = routeCollectCount;
        this.routeReviewCount = routeReviewCount;
        this.enabled = enabled;
        this.upStringr = upStringr;
        this.upStringTime = upStringTime;
        this.upStringIp = upStringIp;
        this.creator = creator;
        this.createTime = createTime;
        // The constructor never touches routeIsCollect or scenicSpotAmountPojo, so both stay null
        // after this call.
        this.createIp = createIp;
    }

    /** 无参构造函数 */
    public TouristRoute() {

    }

    /** 表主键 */
    public String getSid() {
        // Returns the primary key as stored; it is null when the object was built with the
        // no-argument constructor and not yet set.
        return sid;
    }

    /** 表主键 */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /** 用户编号 */
    public String getAppUserId() {
        return appUserId;
    }

    /** 用户编号 */
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    /** 用户名称 */
    public String getAppUserName() {
        return appUserName;
    }

    /** 用户名称 */
    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    /** 终端类型 */
    public String getTerminalType() {
        return terminalType;
    }

    /** 终端类型 */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /** 热门评分 */
    public String getHotScore() {
        // Score strings are returned unparsed. Comparing them as text orders "10" before "9", so
        // convert them to numbers before sorting.
        return hotScore;
    }

    /** 热门评分 */
    public void setHotScore(String hotScore) {
        this.hotScore = hotScore;
    }

    /** 特价评分 */
    public String getSpecialScore() {
        return specialScore;
    }

    /** 特价评分 */
    public void setSpecialScore(String specialScore) {
        this.specialScore = specialScore;
    }

    /** 原生态评分 */
    public String getOriginalEcologyScore() {
        return originalEcologyScore;
    }

    /** 原生态评分 */
    public void setOriginalEcologyScore(String originalEcologyScore) {
        this.originalEcologyScore = originalEcologyScore;
    }

    /** 休闲评分 */
    public String getLeisureScore() {
        return leisureScore;
    }

    /** 休闲评分 */
    public void setLeisureScore(String leisureScore) {
        this.leisureScore = leisureScore;
    }

    /** 人文历史评分 */
    public String getCulturalScore() {
        return culturalScore;
    }

    /** 人文历史评分 */
    public void setCulturalScore(String culturalScore) {
        this.culturalScore = culturalScore;
    }

    /** 两日游评分 */
    public String getTwoHalfDayScore() {
        return twoHalfDayScore;
    }

    /** 两日游评分 */
    public void setTwoHalfDayScore(String twoHalfDayScore) {
        this.twoHalfDayScore = twoHalfDayScore;
    }

    /** 文化遗产评分 */
    public String getCulturalTravelScore() {
        return culturalTravelScore;
    }

    /** 文化遗产评分 */
    public void setCulturalTravelScore(String culturalTravelScore) {
        this.culturalTravelScore = culturalTravelScore;
    }

    /** 亲子评分 */
    public String getParentChildScore() {
        return parentChildScore;
    }

    /** 亲子评分 */
    public void setParentChildScore(String parentChildScore) {
        this.parentChildScore = parentChildScore;
    }

    /** 路线名称 */
    public String getRouteName() {
        return routeName;
    }

    /** 路线名称 */
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /** 路线价格 */
    public String getRouteAmount() {
        // The price is text, so summing prices needs parsing; a null or non-numeric value fails at
        // that point, not here.
        return routeAmount;
    }

    /** 路线价格 */
    public void setRouteAmount(String routeAmount) {
        this.routeAmount = routeAmount;
    }

    /** 是否参与活动 */
    public String getIsActivity() {
        // The flag is returned as stored; no values are defined or checked in this class.
        return isActivity;
    }

    /** 是否参与活动 */
    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    /** 路线描述 */
    public String getRouteSynopsis() {
        return routeSynopsis;
    }

    /** 路线描述 */
    public void setRouteSynopsis(String routeSynopsis) {
        this.routeSynopsis = routeSynopsis;
    }

    /** 关联景点信息 */
    public List<ScenicSpots> getScenicSpotLst() {
        // Returns the stored list itself, which may be null; callers iterating it must check for
        // null first.
        return scenicSpotLst;
    }

    /** 关联景点信息 */
    public void setScenicSpotLst(List<ScenicSpots> scenicSpotLst) {
        this.scenicSpotLst = scenicSpotLst;
    }

    /** 用户评论关联信息 */
    public List<UserTouristRouteReviews> getRouteReviewLst() {
        // Same reference semantics as the spot list: edits through the returned list change this
        // route's reviews.
        return routeReviewLst;
    }

    /** 用户评论关联信息 */
    public void setRouteReviewLst(List<UserTouristRouteReviews> routeReviewLst) {
        this.routeReviewLst = routeReviewLst;
    }

    /** 收藏 */
    public UserTouristRouteCollect getRouteCollect() {
        return routeCollect;
    }

    /** 收藏 */
    public void setRouteCollect(UserTouristRouteCollect routeCollect) {
        this.routeCollect = routeCollect;
    }

    /** 关联数据 多个景区对应多个旅游路线 */
    public List<ScenicSpotsTouristRoute> getScenicRouteLst() {
        // Join records between scenic spots and routes are kept separately from scenicSpotLst, and
        // this class does not keep the two lists in step.
        return scenicRouteLst;
    }

    /** 关联数据 多个景区对应多个旅游路线 */
    public void setScenicRouteLst(List<ScenicSpotsTouristRoute> scenicRouteLst) {
        this.scenicRouteLst = scenicRouteLst;
    }

    /** 收藏人数 */
    public String getRouteCollectCount() {
        // The count is text, for example "12"; to add one, parse it, increment it and convert it
        // back before calling the setter.
        return routeCollectCount;
    }

    /** 收藏人数 */
    public void setRouteCollectCount(String routeCollectCount) {
        this.routeCollectCount = routeCollectCount;
    }

    /** 评论数 */
    public String getRouteReviewCount() {
        return routeReviewCount;
    }

    /** 评论数 */
    public void setRouteReviewCount(String routeReviewCount) {
        this.routeReviewCount = routeReviewCount;
    }

    /** 是否有效 */
    public String getEnabled() {
        // The validity flag is returned as stored; this class does not filter on it or check it.
        return enabled;
    }

    /** 是否有效 */
    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /** 上次修改者 */
    public String getUpStringr() {
        // Update audit fields use the upString prefix here, so mapping code must use these exact
        // names: getUpStringr, getUpStringTime and getUpStringIp.
        return upStringr;
    }

    /** 上次修改者 */
    public void setUpStringr(String upStringr) {
        this.upStringr = upStringr;
    }

    /** 最后修改时间 */
    public String getUpStringTime() {
        return upStringTime;
    }

    /** 最后修改时间 */
    public void setUpStringTime(String upStringTime) {
        this.upStringTime = upStringTime;
    }

    /** 最后修改ip */
    public String getUpStringIp() {
        return upStringIp;
    }

    /** 最后修改ip */
    public void setUpStringIp(String upStringIp) {
        this.upStringIp = upStringIp;
    }

    /**
     * Creation audit values can be read and written at any time; nothing here makes them
     * write-once.
     */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    /**
     * Collect flag for the current user, held apart from routeCollect and routeCollectCount. It is
     * null unless setRouteIsCollect was called, because neither constructor sets it.
     */
    public String getRouteIsCollect() {
        return routeIsCollect;
    }

    /**
     * Stores the flag as given, without validating the value.
     */
    public void setRouteIsCollect(String routeIsCollect) {
        this.routeIsCollect = routeIsCollect;
    }
}
