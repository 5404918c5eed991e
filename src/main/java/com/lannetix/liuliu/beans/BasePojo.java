/*
 * Base for request objects, holding the user id and login phone number that subclasses inherit.
 */
package com.lannetix.liuliu.beans;

public class BasePojo  {
    /**
     * A boxed Long, so it is null when unset, unlike the primitive long ids in subclasses, which
     * start at 0.
     */
    private  Long appUserSId;

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public Long getAppUserSId() {
        return appUserSId;
    }

    public void setAppUserSId(Long appUserSId) {
        this.appUserSId = appUserSId;
    }

    private String loginPhoneNumber;//登录手机号
}
