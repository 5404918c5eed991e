/*
 * Holds an image, a name, a money value and a sid as Strings for one entry, and implements
 * Serializable so instances can go through Java object serialization. The three-argument
 * constructor leaves sid null, so it must be set afterwards with setSid.
 */
package com.lannetix.liuliu.beans;

import java.io.Serializable;

public class Qinzi implements Serializable{

    /**
     * 亲子指南
     */
    private String qinzi_image;
    private String qinzi_name;
    private String qingzi_money;
    private  String sid;

    public Qinzi() {

    }

    /**
     * Arguments go in the order image, name, money; all three are Strings, so swapped arguments
     * still compile.
     */
    public Qinzi(String qinzi_image,String qinzi_name,String qingzi_money) {
        this.qinzi_image=qinzi_image;
        this.qinzi_name=qinzi_name;
        this.qingzi_money=qingzi_money;
    }
    public String getQinzi_image() {
        return qinzi_image;
    }
    public void setQinzi_image(String qinzi_image) {
        this.qinzi_image = qinzi_image;
    }

    public String getQinzi_name() {
        return qinzi_name;
    }

    public void setQinzi_name(String qinzi_name) {
        this.qinzi_name = qinzi_name;
    }

    public String getQingzi_money() {
        return qingzi_money;
    }

    /**
     * The money accessors use the Qingzi_ spelling while the other members use Qinzi_, so
     * property-name binding must match each exactly.
     */
    public void setQingzi_money(String qingzi_money) {
        this.qingzi_money = qingzi_money;
    }




    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
