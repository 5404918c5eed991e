/*
 * Carries a route ticket order request: ids, ticket counts, buyer name and phone, amount and use
 * time, on top of the inherited BasePojo user fields. Each field is stored as given, with no
 * checks or links between fields.
 */
package com.lannetix.liuliu.beans;

import java.util.Date;

public class AddRouteOrderPojo  extends  BasePojo{
    private long sid;//景区路线主键

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }
    /**
     * Separate from ticketPurchaseNum, which is a String while this is an int; the class never
     * keeps the two in step, so the caller decides which one to fill.
     */
    private int ticketCount;

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public long getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(long obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    public long getRouteSId() {
        return routeSId;
    }

    public void setRouteSId(long routeSId) {
        this.routeSId = routeSId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public Date getOrderUseTime() {
        return orderUseTime;
    }

    public void setOrderUseTime(Date orderUseTime) {
        this.orderUseTime = orderUseTime;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * A second long id next to sid; both default to 0 and neither is derived from the other.
     */
    private long routeSId;

    private  String appUserName;

    private  long obligatePhoneNumber;


    private  float orderAmount;

    /**
     * The setter stores the Date reference itself, so later changes to that Date object show
     * through the getter; null when unset.
     */
    private Date orderUseTime;//使用时间

    //订票数量
    public String getTicketPurchaseNum() {
        return ticketPurchaseNum;
    }

    public void setTicketPurchaseNum(String ticketPurchaseNum) {
        this.ticketPurchaseNum = ticketPurchaseNum;
    }

    private  String ticketPurchaseNum;

}
