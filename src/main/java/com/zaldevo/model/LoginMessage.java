/*
 * Gson fills the private fields by name from the login answer, so the JSON keys must match them
 * exactly, as with uname and userurl; missing keys leave result false and the strings null.
 */
package com.zaldevo.model;

/** The fusion server's login answer. */
public class LoginMessage {
    private boolean result;
    private String msg;
    private String uid;
    private String uname;
    private String time;
    private String gametoken;
    private String userurl;
    private String orderurl;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getTime() {
        return time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public String getUserurl() {
        return userurl;
    }

    public String getOrderurl() {
        return orderurl;
    }
}
