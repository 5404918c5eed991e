/*
 * Bundles a login phone number with a list of Recommendationbean entries; setList keeps the
 * caller's list reference, so later changes to that list show through getList.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

public class Recommsubmit {
    private String loginPhoneNumber;
    private List<Recommendationbean> list;

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public List<Recommendationbean> getList() {
        return list;
    }

    public void setList(List<Recommendationbean> list) {
        this.list = list;
    }
}
