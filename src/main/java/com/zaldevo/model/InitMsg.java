/*
 * Gson fills the private fields by name from the JSON answer; a missing key leaves result false
 * and the strings null.
 */
package com.zaldevo.model;

/** The fusion server's init answer. */
public class InitMsg {
    private boolean result;
    private String msg;
    private String sessid;
    private String token;
    private String qq;
    private String phone;

    public boolean isResult() {
        return result;
    }

    public String getSessid() {
        return sessid;
    }

    public String getToken() {
        return token;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }
}
