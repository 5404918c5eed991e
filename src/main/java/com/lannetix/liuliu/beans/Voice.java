/*
 * Holds one voice-map record: owner and terminal fields, a scenicId and voiceFlag, the voice
 * file's server path, a validity flag, and update and creation audit fields. Every field is a
 * String that starts null under the default constructor. Each accessor reads or writes exactly one
 * field, with no checks.
 */
package com.lannetix.liuliu.beans;

/** 语音地图表 */
public class Voice {

    /** 表主键 */
    private String sid;

    /** 用户编号 */
    private String appUserId;

    /** 用户名称 */
    private String appUserName;

    /** 终端类型 */
    private String terminalType;

    /** 旅游线路编号 */
    private String scenicId;

    /** 旅游线路标记 */
    private String voiceFlag;

    /** 语音服务器访问路径 */
    private String voiceUrl;

    /** 是否有效 */
    private String enabled;

    /** 上次修改者 */
    private String upStringr;

    /** 最后修改时间 */
    private String upStringTime;

    /** 最后修改ip */
    private String upStringIp;

    /**
     * Creation audit fields have accessors, just as the update fields do; the update fields use
     * the upString prefix here, so mapping code must use these exact names.
     */
    private String creator;

    private String createTime;

    private String createIp;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Returns the path exactly as stored; nothing here joins it to a host or checks that it points
     * to a file.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * The validity flag is a string; this class neither defines its values nor filters on it.
     */
    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getUpStringr() {
        return upStringr;
    }

    public void setUpStringr(String upStringr) {
        this.upStringr = upStringr;
    }

    public String getUpStringTime() {
        return upStringTime;
    }

    public void setUpStringTime(String upStringTime) {
        this.upStringTime = upStringTime;
    }

    public String getUpStringIp() {
        return upStringIp;
    }

    public void setUpStringIp(String upStringIp) {
        this.upStringIp = upStringIp;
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
     * scenicId and voiceFlag are set separately, so a record may carry one without the other.
     */
    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getVoiceFlag() {
        return voiceFlag;
    }

    public void setVoiceFlag(String voiceFlag) {
        this.voiceFlag = voiceFlag;
    }
}
