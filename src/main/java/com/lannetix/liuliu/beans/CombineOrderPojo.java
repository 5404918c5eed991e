/*
 * Holds one line of a combined order for a single sid: unit prices and counts for adults and
 * children, totals, ticket kind, a route flag, and booker name and phone. All fields are plain
 * storage. No method multiplies prices by counts or adds them up, so every total must be computed
 * and set by the caller.
 */
package com.lannetix.liuliu.beans;

/**
 * Totals are never derived: after new CombineOrderPojo(7, 50f, 20f, 2, 1), sumManAmount,
 * sumChildAmount and ticketAmount still read 0.0, not 100.0, 20.0 and 120.0, until their setters
 * are called.
 */
public class CombineOrderPojo {
    /*景点Id*/
    private long  sid;

    /**
     * 门票种类
     */
    private  int   ticketKind;

    /**
     * An int that reads 0 when never set; no range is checked here.
     */
    public int getTicketKind() {
        return ticketKind;
    }

    public void setTicketKind(int ticketKind) {
        this.ticketKind = ticketKind;
    }

    public int getScenicRouteFlag() {
        return scenicRouteFlag;
    }

    public void setScenicRouteFlag(int scenicRouteFlag) {
        this.scenicRouteFlag = scenicRouteFlag;
    }

    /**
     * Kept as an int here, while ActivityPojo holds its scenicRouteFlag as a String, so copying
     * between them needs a conversion.
     */
    private  int   scenicRouteFlag;



    /*订单金额*/
    private float ticketAmount;

    /* 票数量和*/
    private int ticketCount;
    /*票的数量*/
    private int ticketNums;

    /*成人门票价格*/
    private float  manAmount;

    /*儿童门票价格*/
    private float  childAmount;

    /*成人门票数量*/
    private int manTicketCount;
    /*儿童门票数量*/
    private int childTicketCount;

    /**
     * The four sum fields are independent of manTicketCount and childTicketCount; setting a count
     * leaves every sum as it was.
     */
    public int getSumManTicketCount() {
        return sumManTicketCount;
    }

    public void setSumManTicketCount(int sumManTicketCount) {
        this.sumManTicketCount = sumManTicketCount;
    }

    public int getSumChildTicketCount() {
        return sumChildTicketCount;
    }

    public void setSumChildTicketCount(int sumChildTicketCount) {
        this.sumChildTicketCount = sumChildTicketCount;
    }

    public float getSumManAmount() {
        return sumManAmount;
    }

    public void setSumManAmount(float sumManAmount) {
        this.sumManAmount = sumManAmount;
    }

    public float getSumChildAmount() {
        return sumChildAmount;
    }

    public void setSumChildAmount(float sumChildAmount) {
        this.sumChildAmount = sumChildAmount;
    }

    /*成人门票数量和*/
    private int sumManTicketCount;
    /*儿童门票数量和*/
    private int sumChildTicketCount;
    /*成人门票数量和 总价*/
    private float sumManAmount;
    /*儿童门票数量和 总价*/
    private float sumChildAmount;

    public float getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(float ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    /**
     * ticketCount and ticketNums are two separate ints; nothing here keeps them equal, so changing
     * one leaves the other untouched.
     */
    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public int getTicketNums() {
        return ticketNums;
    }

    public void setTicketNums(int ticketNums) {
        this.ticketNums = ticketNums;
    }

    /**
     * Sets only sid, both unit prices and both counts; ticketKind, scenicRouteFlag, ticketAmount,
     * ticketCount, ticketNums, the four sums, phone and name stay at 0 or null.
     */
    public CombineOrderPojo(long sid, float manAmount, float childAmount, int manTicketCount, int childTicketCount) {
        this.sid = sid;
        this.manAmount = manAmount;
        this.childAmount = childAmount;
        this.manTicketCount = manTicketCount;
        this.childTicketCount = childTicketCount;
    }

    /**
     * Leaves every field at 0 or null for filling through setters.
     */
    public CombineOrderPojo() {

    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public float getManAmount() {
        return manAmount;
    }

    public void setManAmount(float manAmount) {
        this.manAmount = manAmount;
    }

    public float getChildAmount() {
        return childAmount;
    }

    public void setChildAmount(float childAmount) {
        this.childAmount = childAmount;
    }

    public int getManTicketCount() {
        return manTicketCount;
    }

    public void setManTicketCount(int manTicketCount) {
        this.manTicketCount = manTicketCount;
    }

    public int getChildTicketCount() {
        return childTicketCount;
    }

    public void setChildTicketCount(int childTicketCount) {
        this.childTicketCount = childTicketCount;
    }

    public long getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(long obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    /**
     * A long, so it reads 0 when unset and cannot hold a leading zero.
     */
    private long obligatePhoneNumber;

    public String getObligateName() {
        return obligateName;
    }

    public void setObligateName(String obligateName) {
        this.obligateName = obligateName;
    }

    private String obligateName;



}
