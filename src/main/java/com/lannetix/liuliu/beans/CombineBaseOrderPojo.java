/*
 * Holds the header of a combined order: booker name and phone, total amount, use time and a list
 * of CombineOrderPojo lines, on top of the inherited user fields. No code here sums the lines into
 * orderAmount, so the caller must set both.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

public class CombineBaseOrderPojo  extends  BasePojo{
    /**
     * A String here, while CombineOrderPojo keeps its obligatePhoneNumber as a long, so moving the
     * value between them needs a conversion.
     */
    private  String obligatePhoneNumber;//预定人手机号

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    private float  orderAmount;//订单金额

    public List<CombineOrderPojo> getCombineOrderPojo() {
        return combineOrderPojo;
    }

    /**
     * Stores the list reference itself, so later edits to that list show through the getter; null
     * until set.
     */
    public void setCombineOrderPojo(List<CombineOrderPojo> combineOrderPojo) {
        this.combineOrderPojo = combineOrderPojo;
    }

    private List<CombineOrderPojo> combineOrderPojo;//组合订单信息

    public String getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(String obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    public String getObligateName() {
        return obligateName;
    }

    public void setObligateName(String obligateName) {
        this.obligateName = obligateName;
    }

    private   String obligateName;//预定人名称

    public String getOrderUseTime() {
        return orderUseTime;
    }

    public void setOrderUseTime(String orderUseTime) {
        this.orderUseTime = orderUseTime;
    }

    /**
     * A String here, whereas AddRouteOrderPojo uses a Date for its use time.
     */
    private String orderUseTime;//订单使用时间
    
    
}
