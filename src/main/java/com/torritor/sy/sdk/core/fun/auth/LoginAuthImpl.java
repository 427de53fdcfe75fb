/*
 * Runs sign-in. login keeps the game's listener, then either opens the login screen or, when a
 * saved user exists and both auto-login flags are on, asks the server to accept the saved token.
 * Every outcome, from the screen or from the auto login, passes through loginResult, which saves
 * the user on success and forwards the result to the listener. Logout clears the saved user and
 * the game's user string, hides the float ball, runs the game's logout listener and can end the
 * app. The saved user lives in the shared ConfigFactory.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.app.Activity;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.web.SdkActivity;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.Map;

/**
 * Sign-in: the login screen, or an auto login of the saved user when both the user and the server
 * allow it; the saved user, logout and account cancellation.
 */
public class LoginAuthImpl implements LoginAuth, LoginEvent {
    private static final String TAG = "sy-login";
    private final UtilFactory utilFactory;
    /**
     * The game's listener from the latest login, which switchAccount reuses. While it is null,
     * loginResult still saves a successful user but tells no one.
     */
    private SdkFactory.LoginListener listener;
    private Runnable logoutListener;
    /**
     * The login type taken from the SDK config event by setLoginType.
     */
    private int loginType;
    /**
     * The string the game passed to initUserInfo; logout sets it back to null.
     */
    private String gameUserInfo;

    public LoginAuthImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Looked up on each call rather than kept in a field, so it follows whatever
     * SyGlobalUtils.auto() holds at that moment.
     */
    private ConfigFactory config() {
        return SyGlobalUtils.auto().configFactory;
    }

    @Override
    public void login(Activity activity, SdkFactory.LoginListener listener) {
        this.listener = listener;
        SyUserInfo saved = config().getUserInfo();
        // No saved user, or either auto-login flag off, means the login screen opens and no
        // request is made.
        if (saved == null || !config().isSelectAutoLogin() || !config().isAutoLogin()) {
            SdkActivity.open(activity, LoginFragment.class, null);
            return;
        }
        // The request runs asynchronously, so login returns before the answer; the game hears the
        // outcome only through loginResult.
        utilFactory.http().sy().autoLogin(saved.getToken()).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                // A ret of 1 is the only acceptance. Any other ret does not report a failure; it
                // falls back to the login screen instead.
                if (body.getRet() == 1) {
                    // The saved user is passed back, so loginResult saves the same record again
                    // and marks the result as automatic.
                    loginResult(SdkFactory.LOGIN_SUCCESS, saved, "自动登录成功", true);
                } else {
                    SdkActivity.open(activity, LoginFragment.class, null);
                }
            }
        });
    }

    @Override
    public void loginResult(int result, SyUserInfo user, String message, boolean isAuto) {
        Log.i(TAG, "loginResult " + result + " " + message + (isAuto ? " (auto)" : ""));
        if (result == SdkFactory.LOGIN_SUCCESS) {
            // Only success writes the user; cancel and failure leave whatever user was saved
            // before.
            config().saveUserInfo(user);
        }
        if (listener != null) {
            listener.loginResult(result, user, message, isAuto);
        }
    }

    @Override
    public void logout(boolean exitGame, boolean tokenInvalid) {
        Log.i(TAG, "logout" + (tokenInvalid ? " (token invalid)" : ""));
        // The saved user is cleared before the game's logout listener runs, so the listener
        // already sees no saved user.
        config().clearUserInfo();
        gameUserInfo = null;
        SyGlobalUtils.auto().floatBallImpl.dismiss();
        if (logoutListener != null) {
            logoutListener.run();
        }
        // When exitGame is true, the whole app ends through the global utilities after the
        // listener has run.
        if (exitGame) {
            SyGlobalUtils.syUtil().exitApp(SyGlobalUtils.syUtil().application());
        }
    }

    @Override
    public void setLoginType(SdkConfig sdkConfig) {
        loginType = sdkConfig.getLoginType();
    }

    @Override
    public void switchAccount(Activity activity) {
        // Logout goes through the event bus, so the modules that hear events clear their state
        // before the login starts again; exitGame false keeps the app running.
        SyGlobalUtils.event().logout(false, false);
        // Reuses the listener from the last login; if none was given, a new result is only saved.
        login(activity, listener);
    }

    @Override
    public void setLogoutListener(Runnable listener) {
        logoutListener = listener;
    }

    @Override
    public void initUserInfo(String params) {
        gameUserInfo = params;
        Log.i(TAG, "initUserInfo " + params);
    }

    @Override
    public void cancel(SdkFactory.Callback<Boolean> callback) {
        SyUserInfo user = config().getUserInfo();
        // Without a saved user there is nothing to cancel, so the callback gets false at once and
        // no request is sent.
        if (user == null) {
            callback.result(false);
            return;
        }
        utilFactory.http().sy().cancel(user.getToken()).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                // A ret of 1 is the only success; any other value reports false and keeps the
                // user.
                boolean cancelled = body.getRet() == 1;
                callback.result(cancelled);
                // The game hears the result before the logout event clears the saved user.
                if (cancelled) {
                    SyGlobalUtils.event().logout(false, false);
                }
            }
        });
    }
}
