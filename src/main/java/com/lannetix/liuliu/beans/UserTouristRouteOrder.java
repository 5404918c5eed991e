/*
 * Holds one user's route order: number, name, state, refund data, payment amounts, contact phone,
 * usage time and delete flag, plus the route, its spot links, its spots and its payment as linked
 * objects. All amounts and states are strings, so totals such as order amount minus red packet and
 * voucher must be parsed and computed by callers. Objects are built with the default constructor
 * and filled through setters; nothing here validates or derives any value.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

/**
 * 用户旅游路线订单实体类
 * 
 */
public class UserTouristRouteOrder {
    /** 表主键 */
    private String sid;

    /** 订单编号 */
    private String orderNumber;

    /** 订单名称 */
    private String orderName;

    /** 订单状态 */
    private String orderState;

    /** 退款状态 */
    private String refundState;

    /** 退款时间 */
    private String refundTime;

    /** 预付款金额 */
    private String prePaymentAmount;

    /** 有效联系手机号 */
    private String obligatePhoneNumber;

    /** 支付红包金额 */
    private String payRedPacketAmount;

    /** 支付抵金券金额 */
    private String payVoucherAmount;

    /** 订单金额 */
    private String orderAmount;

    /** 订单预计使用时间 */
    private String orderUseTime;

    /** 可删除 */
    private String isDelete;

    /**
     * Primary key of the order record, distinct from orderNumber; both are plain strings set
     * independently.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    /**
     * The state is returned as stored; no allowed values are defined here, so any string passes
     * through.
     */
    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Refund state and refundTime are set separately, so nothing here prevents a refund state
     * without a time, or the reverse.
     */
    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    /**
     * Amount fields are strings. For example, prePaymentAmount "100.00" and payRedPacketAmount
     * "10" can only be added after parsing, and a null value must be handled before that.
     */
    public String getPrePaymentAmount() {
        return prePaymentAmount;
    }

    public void setPrePaymentAmount(String prePaymentAmount) {
        this.prePaymentAmount = prePaymentAmount;
    }

    /**
     * The contact phone is stored as given; no format check is done.
     */
    public String getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(String obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    public String getPayRedPacketAmount() {
        return payRedPacketAmount;
    }

    public void setPayRedPacketAmount(String payRedPacketAmount) {
        this.payRedPacketAmount = payRedPacketAmount;
    }

    public String getPayVoucherAmount() {
        return payVoucherAmount;
    }

    public void setPayVoucherAmount(String payVoucherAmount) {
        this.payVoucherAmount = payVoucherAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /** 关联数据 该路线的基本信息 */
    private TouristRoute touristRoute;

    /** 旅游路线景区关联 */
    private List<ScenicSpotsTouristRoute> scenicSpotsTouristRouteLst;

    /** 关联景区集合 */
    private List<ScenicSpots> senicSpotLst;

    /** 支付信息 */
    private Payment payment;

    /** 旅游路线编号 */
    private String touristRouteId;

    /**
     * The linked route object is held by reference and is independent of touristRouteId, so
     * setting one does not update the other.
     */
    public TouristRoute getTouristRoute() {
        return touristRoute;
    }

    public void setTouristRoute(TouristRoute touristRoute) {
        this.touristRoute = touristRoute;
    }

    /**
     * Join records and senicSpotLst are separate lists; this class does not keep them consistent
     * with each other or with touristRoute.
     */
    public List<ScenicSpotsTouristRoute> getScenicSpotsTouristRouteLst() {
        return scenicSpotsTouristRouteLst;
    }

    public void setScenicSpotsTouristRouteLst(
            List<ScenicSpotsTouristRoute> scenicSpotsTouristRouteLst) {
        this.scenicSpotsTouristRouteLst = scenicSpotsTouristRouteLst;
    }

    public List<ScenicSpots> getSenicSpotLst() {
        return senicSpotLst;
    }

    public void setSenicSpotLst(List<ScenicSpots> senicSpotLst) {
        this.senicSpotLst = senicSpotLst;
    }

    /**
     * The payment object is held by reference; it is null until setPayment is called.
     */
    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public String getTouristRouteId() {
        return touristRouteId;
    }

    public void setTouristRouteId(String touristRouteId) {
        this.touristRouteId = touristRouteId;
    }

    /**
     * Expected use time as text, with no parsing or range check.
     */
    public String getOrderUseTime() {
        return orderUseTime;
    }

    public void setOrderUseTime(String orderUseTime) {
        this.orderUseTime = orderUseTime;
    }

    /**
     * The delete flag is a string; this class stores it without defining its values.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

}
