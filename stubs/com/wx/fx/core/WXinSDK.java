/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry), a sign-in
 * and billing service: init succeeds, login accepts any account and hands the account listener one
 * that it makes up, pay answers unpaid. Only a test's own call changes that (the static settings
 * below). Every call is recorded in the log under the tag "WXinSDK".
 */
package com.wx.fx.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WXinSDK {
    private static final String TAG = "WXinSDK";
    private static final WXinSDK INSTANCE = new WXinSDK();

    /** Test settings: a failing init or login, a paid order, and the account's real-name flag. */
    public static boolean initFails;
    public static boolean loginFails;
    public static boolean paid;
    public static String isBindIdCard = "1";

    private CallBackListener accountListener;
    private LogoutCallback logoutCallback;
    private int accounts;

    public static WXinSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, CallBackListener listener) {
        Log.i(TAG, "init");
        if (initFails) {
            listener.onFailure(-1, "init failed");
        } else {
            listener.onSuccess(null);
        }
    }

    public void setAccountCallBackLister(Activity activity, CallBackListener listener) {
        accountListener = listener;
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {
        Log.i(TAG, "setRealNameCallbackListener");
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    /** The user signs in on the channel's screen; any account is accepted. */
    public void login(Activity activity, CallBackListener listener) {
        CallBackListener target = listener != null ? listener : accountListener;
        Log.i(TAG, "login");
        if (loginFails) {
            target.onFailure(-2, "login failed");
            return;
        }
        try {
            accounts++;
            JSONObject account = new JSONObject();
            account.put("authorize_code", UUID.randomUUID().toString().replace("-", ""));
            account.put("ext_info", new JSONObject().put("channel_uid", "wx" + accounts).toString());
            account.put("is_bind_ID_card", isBindIdCard);
            target.onSuccess(account.toString());
        } catch (JSONException e) {
            target.onFailure(-3, e.toString());
        }
    }

    /** The user logs out on the channel's own screen. */
    public void userLogsOut() {
        Log.i(TAG, "user logs out");
        logoutCallback.logout();
    }

    public void switchAccount(Activity activity) {
        Log.i(TAG, "switchAccount");
        userLogsOut();
        login(activity, null);
    }

    public void onBackGameEntranceBefore() {
        Log.i(TAG, "back to the game's entrance");
    }

    public void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public void initUserInfo(Activity activity, String userInfo) {
        Log.i(TAG, "initUserInfo " + userInfo);
    }

    public void pay(Activity activity, PayParams params, LWCallBackListener listener) {
        Log.i(TAG, "pay " + params);
        if (paid) {
            listener.onSuccess(params.toString());
        } else {
            listener.onFailure(-1, "unpaid");
        }
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.i(TAG, "submitRoleInfo " + params);
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
