package com.zaldevo.common;

/**
 * The game's listener: login results and paid bills arrive in onSuccess, a logout in onLogout.
 */
public abstract class ApiListenerInfo {
    public void onSuccess(Object obj) {
    }

    public void onLogout(Object obj) {
    }
}
