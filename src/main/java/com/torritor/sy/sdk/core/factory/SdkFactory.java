/*
 * Declares the entry point a game calls: start, login and logout, payment, float ball, VIP,
 * reports, ads, device and SDK info, account cancellation and exit. It also declares the Activity
 * callbacks the game forwards. Answers come back through listeners, Runnables and Callback rather
 * than return values; isLogin is the only method that returns one.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.Map;

/**
 * The platform SDK's API, one method a purpose.
 */
public interface SdkFactory {
    /**
     * The codes passed as the first argument of LoginListener.loginResult; LoginAuthImpl saves the
     * user only on LOGIN_SUCCESS.
     */
    int LOGIN_SUCCESS = 1;
    int LOGIN_CANCEL = 2;
    int LOGIN_FAILURE = 3;

    /**
     * Carries an asynchronous answer, such as the VIP flag, the device id or whether an account
     * cancellation succeeded.
     */
    interface Callback<T> {
        void result(T value);
    }

    interface LoginListener {
        /**
         * isAuto is true when the result came from the automatic login of the saved user rather
         * than from the login screen.
         */
        void loginResult(int result, SyUserInfo user, String message, boolean isAuto);
    }

    void initApplication(Application application);

    /** The user agreement first, then the SDK's config; done runs once the user agreed. */
    void init(Activity activity, Runnable done);

    void login(Activity activity, LoginListener listener);

    void logout(boolean exitGame);

    void setLogoutListener(Runnable listener);

    void switchAccount(Activity activity);

    /**
     * params is a string from the game, kept as is by the login module.
     */
    void initUserInfo(Activity activity, String params);

    boolean isLogin();

    void pay(Activity activity, PayInfo payInfo, PayResultListener listener);

    void showFloat(Activity activity);

    void dismissFloat();

    void isVip(Callback<Boolean> callback);

    void showVipWindow(Context context);

    /**
     * type names the report type; the role map is kept for the reports that follow it.
     */
    void reportRole(String type, Map<String, String> role);

    void reportIngot(Map<String, String> ingot);

    void reportBehavior(Map<String, String> behavior);

    void switchRole();

    void preloadAd(Activity activity, String code);

    void showAd(Activity activity, String code, Runnable finished);

    void showSplash(Activity activity, Runnable done);

    void getDeviceId(Context context, Callback<String> callback);

    void getSdkInfo(Callback<Map<String, String>> callback);

    void cancelAccount(Callback<Boolean> callback);

    void exitApp(Activity activity);

    /**
     * This method and the three after it are forwarded from the game Activity's callbacks of the
     * same names.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);
}
