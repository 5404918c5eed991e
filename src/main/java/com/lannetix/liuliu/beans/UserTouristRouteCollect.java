/*
 * Holds one collected route as a string id and a creation time.
 */
package com.lannetix.liuliu.beans;

/** 用户收藏的线路 */
public class UserTouristRouteCollect {

    private String sid;
    /**
     * Kept as unparsed text; comparing or sorting by time means parsing it first.
     */
    private String createTime;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
