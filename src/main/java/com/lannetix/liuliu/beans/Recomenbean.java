/*
 * Pairs a sid with a scsString, both plain Strings that start null and change only through their
 * setters.
 */
package com.lannetix.liuliu.beans;

public class Recomenbean {
    private  String sid;
    private String scsString;

    public String getScsString() {
        return scsString;
    }

    public void setScsString(String scsString) {
        this.scsString = scsString;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
