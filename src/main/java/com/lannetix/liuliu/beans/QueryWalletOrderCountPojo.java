/*
 * Carries a user's avatar address and nickname together with counts of bank cards, vouchers, red
 * packets, orders by state and collected or written items. Every count is a String, so nothing
 * here does arithmetic or supplies a zero default: an unset count is null, not "0". Only the
 * implicit no-argument constructor exists, so an instance starts empty and is filled field by
 * field through the setters.
 */
package com.lannetix.liuliu.beans;

public class QueryWalletOrderCountPojo {

	/**
	 * 微信头像地址
	 */
	private String imgUrl;
	/**
	 * 用户昵称
	 */
	private String nickName;
	/**
	 * 银行卡数量
	 */
	private String bankCardCount;
	/**
	 * 代金券数量
	 */
	private String voucherCount;
	/**
	 * 红包数量
	 */
	private String redPacketCount;
	/**
	 * 已支付订单数
	 */
	private String orderPaidCount;
	/**
	 * 待支付订单数量
	 */
	private String orderUnPaidCount;
	/**
	 * 退款订单数量
	 */
	private String orderRefundCount;
	/**
	 * 写了攻略的景点数量
	 */
	private String routeScenicCollectCount;
	/**
	 * 写了旅游路线的数量
	 */
	private String routeCollectCount;
	/**
	 * 收藏景点数量
	 */
	private String scenicCollectCount;
	/**
	 * 完成订单的数量
	 */
	private String orderTravelCount;

	/**
	 * Returned exactly as stored; no check is made that the text is a valid address.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBankCardCount() {
		return bankCardCount;
	}

	public void setBankCardCount(String bankCardCount) {
		this.bankCardCount = bankCardCount;
	}

	public String getVoucherCount() {
		return voucherCount;
	}

	public void setVoucherCount(String voucherCount) {
		this.voucherCount = voucherCount;
	}

	public String getRedPacketCount() {
		return redPacketCount;
	}

	public void setRedPacketCount(String redPacketCount) {
		this.redPacketCount = redPacketCount;
	}

	/**
	 * Paid, unpaid and refund counts are held separately and never summed here; a total such as
	 * "3", "2" and "1" must be parsed to give 6, because joining the Strings gives "321".
	 */
	public String getOrderPaidCount() {
		return orderPaidCount;
	}

	public void setOrderPaidCount(String orderPaidCount) {
		this.orderPaidCount = orderPaidCount;
	}

	public String getOrderUnPaidCount() {
		return orderUnPaidCount;
	}

	public void setOrderUnPaidCount(String orderUnPaidCount) {
		this.orderUnPaidCount = orderUnPaidCount;
	}

	public String getOrderRefundCount() {
		return orderRefundCount;
	}

	public void setOrderRefundCount(String orderRefundCount) {
		this.orderRefundCount = orderRefundCount;
	}

	/**
	 * Kept apart from scenicCollectCount and routeCollectCount; each is set on its own and none is
	 * derived from another.
	 */
	public String getRouteScenicCollectCount() {
		return routeScenicCollectCount;
	}

	public void setRouteScenicCollectCount(String routeScenicCollectCount) {
		this.routeScenicCollectCount = routeScenicCollectCount;
	}

	public String getRouteCollectCount() {
		return routeCollectCount;
	}

	public void setRouteCollectCount(String routeCollectCount) {
		this.routeCollectCount = routeCollectCount;
	}

	public String getScenicCollectCount() {
		return scenicCollectCount;
	}

	public void setScenicCollectCount(String scenicCollectCount) {
		this.scenicCollectCount = scenicCollectCount;
	}

	/**
	 * Set independently, not computed from the paid count, so the two can differ.
	 */
	public String getOrderTravelCount() {
		return orderTravelCount;
	}

	public void setOrderTravelCount(String orderTravelCount) {
		this.orderTravelCount = orderTravelCount;
	}
}
