/*
 * Holds one scenic entry of a recommended route as four strings with plain getters and setters;
 * nothing is parsed or checked.
 */
package com.lannetix.liuliu.beans;

/** 推荐路线中的景点 */
public class Recommendationbean {

    /**
     * Each entry carries its own copy of the phone number rather than pointing at a shared
     * AppUser.
     */
    private String loginPhoneNumber;
    private String scenicId;
    private String scenicName;
    /**
     * sid and scenicId are separate values; neither is derived from the other.
     */
    private String sid;

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public String getScenicId() {
        return scenicId;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
