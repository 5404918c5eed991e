/*
 * Serializable holder for one search result: an image path, a display text, a name, an sid and a
 * scenicId, all plain strings with getters and setters. The five-argument constructor fills every
 * field, and the no-argument one leaves them all null.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

public class sousuo_bean implements Serializable {
    private String sousuo_image;
    private String sousuo_show;
    private  String sousuo_name;
    private String sid;
    private String scenicId;

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }



    /**
     * All five arguments are strings, so the order matters: swapping sid and scenicId still
     * compiles but stores each value in the other's field.
     */
    public sousuo_bean(String sousuo_image, String sousuo_show, String sousuo_name, String sid,String scenicId) {
        this.sousuo_image = sousuo_image;
        this.sousuo_show = sousuo_show;
        this.sousuo_name = sousuo_name;
        this.sid = sid;
        this.scenicId = scenicId;

    }

    public sousuo_bean() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSousuo_image() {
        return sousuo_image;
    }

    public void setSousuo_image(String sousuo_image) {
        this.sousuo_image = sousuo_image;
    }

    public String getSousuo_show() {
        return sousuo_show;
    }

    public void setSousuo_show(String sousuo_show) {
        this.sousuo_show = sousuo_show;
    }

    public String getSousuo_name() {
        return sousuo_name;
    }

    public void setSousuo_name(String sousuo_name) {
        this.sousuo_name = sousuo_name;
    }
}
