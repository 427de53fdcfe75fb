/*
 * A serializable holder for the signed-in user's id, name and token, filled by LoginFragment.user
 * from the server's answer; every field starts null.
 */
package com.torritor.sy.sdk.core.web.login;

import java.io.Serializable;

/**
 * The signed-in platform user.
 */
public class SyUserInfo implements Serializable {
    private Integer userId;
    private String userName;
    private String token;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
