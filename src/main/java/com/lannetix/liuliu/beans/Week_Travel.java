/*
 * Serializable holder for one week-trip entry, with an image path, a name and a price, all kept as
 * strings, plus an sid. The three-argument constructor leaves sid null, so callers that need it
 * must call setSid. The no-argument constructor leaves every field null for setter-based filling.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

public class Week_Travel implements Serializable {
    private String week_travel_image;
    private String week_travel_name;
    private String week_travel_price;
    private String sid;

    public Week_Travel(String week_travel_image, String week_travel_name, String week_travel_price) {
        this.week_travel_image = week_travel_image;
        this.week_travel_name = week_travel_name;
        this.week_travel_price = week_travel_price;
    }

    public Week_Travel() {
    }

    public String getWeek_travel_image() {
        return week_travel_image;
    }

    public void setWeek_travel_image(String week_travel_image) {
        this.week_travel_image = week_travel_image;
    }

    public String getWeek_travel_name() {
        return week_travel_name;
    }

    public void setWeek_travel_name(String week_travel_name) {
        this.week_travel_name = week_travel_name;
    }

    public String getWeek_travel_price() {
        return week_travel_price;
    }

    public void setWeek_travel_price(String week_travel_price) {
        this.week_travel_price = week_travel_price;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
