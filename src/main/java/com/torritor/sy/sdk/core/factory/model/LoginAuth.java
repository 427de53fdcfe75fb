package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface LoginAuth extends ModelFactory {
    void login(Activity activity, SdkFactory.LoginListener listener);

    /** The outcome of the login screen or of an auto login. */
    void loginResult(int result, SyUserInfo user, String message, boolean isAuto);

    /** Logs the user out, then opens the login again for the same listener. */
    void switchAccount(Activity activity);

    void setLogoutListener(Runnable listener);

    void initUserInfo(String params);

    void cancel(SdkFactory.Callback<Boolean> callback);
}
