/*
 * Holds one itinerary entry as three strings (an id, a route name and a travel date), filled
 * through setters after the default constructor.
 */
package com.lannetix.liuliu.beans;

/**
 * 我的旅程实体类
 * 
 */
public class Travle_Itinerary {
    private String sid;
    private String routName;
    /**
     * The date is free text; no parsing or format check happens here.
     */
    private String travelDate;
    public String getSid() {
        return sid;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public String getTravelDate() {
        return travelDate;
    }
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
    public String getRoutName() {
        return routName;
    }
    public void setRoutName(String routName) {
        this.routName = routName;
    }

}
