/*
 * Holds one login outcome in six write-only string fields. toString is the only way to read them
 * back, so callers and the tests read the fields from its text.
 */
package com.zaldevo.model;

/** The login result handed to the game. */
public class LoginMessageinfo {
    private String result;
    private String msg;
    private String uid;
    private String time;
    private String gametoken;
    private String sessid;

    public void setResult(String result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    @Override
    public String toString() {
        // Callers rely on this exact key=value layout. FgysdkTest matches the prefix "result=fail,
        // msg=" and looks for "uid=", "gametoken=" and "sessid=" in this text.
        return "LoginMessageinfo{result=" + result + ", msg=" + msg + ", uid=" + uid + ", time=" + time
                + ", gametoken=" + gametoken + ", sessid=" + sessid + "}";
    }
}
