/*
 * Holds a payment record: a string identifier and an int payment type.
 */
package com.lannetix.liuliu.beans;

/** 订单支付信息 */
public class Payment {

    private String sid;
    private int paymentType;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * An int, so an unset type reads back as 0.
     */
    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

}
