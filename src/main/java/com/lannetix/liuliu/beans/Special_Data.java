/*
 * A mutable record for one offer: image, title, group, show, original price and current price, all
 * as Strings, plus a sid. The six-argument constructor fills every field except sid, which must be
 * set afterwards with setSid; the empty constructor leaves all seven null. Prices are text, so any
 * discount, such as "100" against "80" giving 20 off, needs parsing first.
 */
package com.lannetix.liuliu.beans;

public class Special_Data{
    /**
     * 家门口周边免费玩
     */
    private String sid;
    private String special_favourable_image;
    private String special_favourable_title;
    private String special_favourable_group;
    /**
     * Text with no set of allowed values checked here.
     */
    private String special_favourable_show;
    /**
     * Paired with special_favourable_current_price; no rule here keeps the current price at or
     * below this one.
     */
    private String special_favourable_cost_price;
    private String special_favourable_current_price;

    public Special_Data() {

    }

    /**
     * Argument order is image, title, group, show, cost price, current price; all six are Strings,
     * so swapping the two prices compiles silently and stores them reversed.
     */
    public Special_Data(String special_favourable_image,String special_favourable_title,String special_favourable_group,String special_favourable_show,String special_favourable_cost_price,String special_favourable_current_price) {

        this.special_favourable_image=special_favourable_image;
        this.special_favourable_title=special_favourable_title;
        this.special_favourable_group=special_favourable_group;
        this.special_favourable_show=special_favourable_show;
        this.special_favourable_cost_price=special_favourable_cost_price;
        this.special_favourable_current_price=special_favourable_current_price;
    }


    public String getSpecial_favourable_image() {
        return special_favourable_image;
    }

    public void setSpecial_favourable_image(String special_favourable_image) {
        this.special_favourable_image = special_favourable_image;
    }

    public String getSpecial_favourable_title() {
        return special_favourable_title;
    }

    public void setSpecial_favourable_title(String special_favourable_title) {
        this.special_favourable_title = special_favourable_title;
    }

    public String getSpecial_favourable_group() {
        return special_favourable_group;
    }

    public void setSpecial_favourable_group(String special_favourable_group) {
        this.special_favourable_group = special_favourable_group;
    }

    public String getSpecial_favourable_show() {
        return special_favourable_show;
    }

    public void setSpecial_favourable_show(String special_favourable_show) {
        this.special_favourable_show = special_favourable_show;
    }

    public String getSpecial_favourable_cost_price() {
        return special_favourable_cost_price;
    }

    public void setSpecial_favourable_cost_price(
            String special_favourable_cost_price) {
        this.special_favourable_cost_price = special_favourable_cost_price;
    }

    public String getSpecial_favourable_current_price() {
        return special_favourable_current_price;
    }

    public void setSpecial_favourable_current_price(
            String special_favourable_current_price) {
        this.special_favourable_current_price = special_favourable_current_price;
    }

    public String getSid() {
        return sid;
    }

    /**
     * The only way to give sid a value, since neither constructor takes it.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
}
