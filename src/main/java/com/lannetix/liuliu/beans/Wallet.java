/*
 * Holds one wallet record that mixes bank-card, red-packet and voucher fields with a kind value, a
 * login phone and audit fields. Every field is a String that starts null under the default
 * constructor, and each has exactly one accessor pair that performs no checks. The class does not
 * link kind to which field group is filled, so a record can carry bank-card and red-packet values
 * at the same time.
 */
package com.lannetix.liuliu.beans;

/** 钱包表 */
public class Wallet {

    /** 表主键 */
    private String sid;

    /** 是否有效 */
    private String enabled;

    /** 登录手机号 */
    private String loginPhoneNumber;

    /** 上次修改者 */
    private String updater;

    /** 最后修改时间 */
    private String updateTime;

    /** 最后修改ip */
    private String updateIp;

    /** 创建者 */
    private String creator;

    /** 创建时间 */
    private String createTime;

    /** 创建者ip */
    private String createIp;

    /** 类型 */
    private String kind;

    /** 银行卡账号 */
    private String bankCardNumber;

    /** 银行开户名 */
    private String bankCardBindName;

    /** 银行ICO */
    private String bankCardIco;

    /** 银行卡名称 */
    private String bankCardName;

    /** 银行卡是否删除 */
    private String bankCardIsDelete;

    /** 银行卡类型 */
    private String bankCardType;

    /** 银行卡种类 */
    private String bankCardKind;

    /** 银行卡预留手机号 */
    private String obligatePhoneNumber;

    /** 红包金额 */
    private String redPacketAmount;

    /** 红包状态 */
    private String redPacketState;

    /** 红包说明 */
    private String redPacketDescription;

    /** 红包类型 */
    private String redPacketType;

    /** 开始时间 */
    private String redPacketStartTime;

    /** 结束时间 */
    private String redPacketEndTime;

    /** 抵金券描述 */
    private String voucherDescription;

    /** 抵金券金额 */
    private String voucherAmount;

    /** 开户行 */
    private String bankCardExtName;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    /**
     * Audit fields here are named updater, updateTime and updateIp, unlike the upString names in
     * TouristRoute and Voice, so shared mapping code cannot treat them alike.
     */
    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateIp() {
        return updateIp;
    }

    public void setUpdateIp(String updateIp) {
        this.updateIp = updateIp;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateIp() {
        return createIp;
    }

    public void setCreateIp(String createIp) {
        this.createIp = createIp;
    }

    /**
     * Kind is returned as stored; no values are defined here, and setting it does not clear or
     * check the other field groups.
     */
    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * The card number is returned exactly as stored; this class applies no formatting, so any
     * display formatting is up to the caller.
     */
    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardBindName() {
        return bankCardBindName;
    }

    public void setBankCardBindName(String bankCardBindName) {
        this.bankCardBindName = bankCardBindName;
    }

    public String getBankCardIco() {
        return bankCardIco;
    }

    public void setBankCardIco(String bankCardIco) {
        this.bankCardIco = bankCardIco;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    /**
     * The card deletion flag is a string; this class neither defines its values nor hides a card
     * when the flag is set.
     */
    public String getBankCardIsDelete() {
        return bankCardIsDelete;
    }

    public void setBankCardIsDelete(String bankCardIsDelete) {
        this.bankCardIsDelete = bankCardIsDelete;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardKind() {
        return bankCardKind;
    }

    public void setBankCardKind(String bankCardKind) {
        this.bankCardKind = bankCardKind;
    }

    /**
     * The voucher amount and description mirror the two values Voucher holds, but there is no
     * conversion between the classes here; copying needs both setters called.
     */
    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getVoucherDescription() {
        return voucherDescription;
    }

    public void setVoucherDescription(String voucherDescription) {
        this.voucherDescription = voucherDescription;
    }

    /**
     * Reserved phone for the bank card, separate from loginPhoneNumber; setting one never changes
     * the other.
     */
    public String getObligatePhoneNumber() {
        return obligatePhoneNumber;
    }

    public void setObligatePhoneNumber(String obligatePhoneNumber) {
        this.obligatePhoneNumber = obligatePhoneNumber;
    }

    /**
     * The red-packet amount is text, for example "5.00"; parse it before adding it to an order or
     * comparing it with another amount.
     */
    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    /**
     * State and type are plain strings with no values defined here, so any text is accepted.
     */
    public String getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(String redPacketState) {
        this.redPacketState = redPacketState;
    }

    public String getRedPacketDescription() {
        return redPacketDescription;
    }

    public void setRedPacketDescription(String redPacketDescription) {
        this.redPacketDescription = redPacketDescription;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    /**
     * Start and end times are strings. Checking whether a red packet is current requires parsing
     * both, and nothing here ensures the start comes before the end.
     */
    public String getRedPacketStartTime() {
        return redPacketStartTime;
    }

    public void setRedPacketStartTime(String redPacketStartTime) {
        this.redPacketStartTime = redPacketStartTime;
    }

    public String getRedPacketEndTime() {
        return redPacketEndTime;
    }

    public void setRedPacketEndTime(String redPacketEndTime) {
        this.redPacketEndTime = redPacketEndTime;
    }

    /**
     * Branch name for the card, stored apart from bankCardName; the two are independent strings.
     */
    public String getBankCardExtName() {
        return bankCardExtName;
    }

    public void setBankCardExtName(String bankCardExtName) {
        this.bankCardExtName = bankCardExtName;
    }

}
