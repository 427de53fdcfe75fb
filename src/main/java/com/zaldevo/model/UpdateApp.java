/*
 * Exposes the version-check answer through getters only. The class has no setters and no
 * constructor, so the fields keep their defaults (false for result, null for the rest) unless
 * something outside the class sets them.
 */
package com.zaldevo.model;

/** The fusion server's answer to the version check. */
public class UpdateApp {
    private boolean result;
    private String msg;
    /**
     * Boxed, unlike result, so it stays null when nothing sets it. Unboxing it into a boolean
     * would then throw a NullPointerException.
     */
    private Boolean newversion;
    private String updatetype;
    private String versionurl;
    private String updatecontent;

    public boolean getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getNewversion() {
        return newversion;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public String getVersionurl() {
        return versionurl;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }
}
