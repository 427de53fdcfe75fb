/*
 * Implements SdkFactory by forwarding most calls to modules in the registry that
 * SyGlobalUtils.auto() builds, looking each one up by its interface at call time. init runs the
 * application setup if it is still missing, records the main activity and shows the user-protocol
 * screen. Only after the user agrees is the config factory initialized and the caller's done
 * callback run; declining exits the app. The splash, the device id and the Activity hooks are
 * handled here directly.
 */
package com.torritor.sy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.auto.SyAutoInstance;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.wx.fx.sdk.R;

import java.util.Map;

/**
 * The platform SDK's API: each call goes to the module registered for it.
 */
public class YwSDK implements SdkFactory {
    private static final String TAG = "sy-sdk";
    /**
     * Created eagerly when the class loads, and returned by getInstance to every caller.
     */
    private static final YwSDK INSTANCE = new YwSDK();

    public static YwSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Re-reads the registry on each call. SyGlobalUtils builds it under a lock on first use.
     */
    private static SyAutoInstance auto() {
        return SyGlobalUtils.auto();
    }

    @Override
    public void initApplication(Application application) {
        // Every registered ApplicationInit module receives the Application.
        for (ApplicationInit init : auto().getApplicationInit()) {
            init.initApplication(application);
        }
    }

    @Override
    public void init(Activity activity, Runnable done) {
        // If syUtil has no application yet, the activity's Application is first passed through
        // initApplication.
        if (SyGlobalUtils.syUtil().application() == null) {
            initApplication(activity.getApplication());
        }
        // The activity is stored in the shared SyGlobalUtils state before the protocol screen
        // opens.
        SyGlobalUtils.instance().setInitMainActivity(activity);
        // A fresh ConfigParams supplies the agreement URLs, and the same object is later given to
        // the config factory.
        ConfigParams params = new ConfigParams();
        UserProtocolActivity.toSkip(activity, params.getUserUrl(), params.getPrivateUrl(), new OnUserProtocolResponseListener() {
            @Override
            public void agree() {
                // Agreement is recorded before configFactory.init, and done runs only after init
                // returns.
                auto().configFactory.setPrivateAgree(true);
                auto().configFactory.init(activity.getApplication(), params);
                done.run();
            }

            @Override
            public void unAgree() {
                // Declining exits through the platform's helper, and done is never called.
                SyGlobalUtils.syUtil().exitApp(activity);
            }
        });
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        // The module is fetched from the registry on every call, and the caller's listener is
        // passed straight to it.
        auto().mapGetForProxy(LoginAuth.class).login(activity, listener);
    }

    @Override
    public void logout(boolean exitGame) {
        // Logout is broadcast to every registered event module rather than sent to one module. The
        // second argument is always false here.
        SyGlobalUtils.event().logout(exitGame, false);
    }

    @Override
    public void setLogoutListener(Runnable listener) {
        auto().mapGetForProxy(LoginAuth.class).setLogoutListener(listener);
    }

    @Override
    public void switchAccount(Activity activity) {
        auto().mapGetForProxy(LoginAuth.class).switchAccount(activity);
    }

    @Override
    public void initUserInfo(Activity activity, String params) {
        // The activity is dropped; only the params text reaches the login module.
        auto().mapGetForProxy(LoginAuth.class).initUserInfo(params);
    }

    @Override
    public boolean isLogin() {
        // Login state comes from the config factory, not from the login module.
        return auto().configFactory.isLogin();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayResultListener listener) {
        auto().mapGetForProxy(Pay.class).pay(activity, payInfo, listener);
    }

    @Override
    public void showFloat(Activity activity) {
        auto().mapGetForProxy(FloatBall.class).show(activity);
    }

    @Override
    public void dismissFloat() {
        auto().mapGetForProxy(FloatBall.class).dismiss();
    }

    @Override
    public void isVip(Callback<Boolean> callback) {
        auto().mapGetForProxy(Vip.class).isVip(callback);
    }

    @Override
    public void showVipWindow(Context context) {
        auto().mapGetForProxy(Vip.class).showWindow(context);
    }

    @Override
    public void reportRole(String type, Map<String, String> role) {
        auto().mapGetForProxy(DataReport.class).reportRole(type, role);
    }

    @Override
    public void reportIngot(Map<String, String> ingot) {
        // Ingot and behavior reports share DataReport.report and are told apart by the fixed names
        // "ingot" and "behavior".
        auto().mapGetForProxy(DataReport.class).report("ingot", ingot);
    }

    @Override
    public void reportBehavior(Map<String, String> behavior) {
        auto().mapGetForProxy(DataReport.class).report("behavior", behavior);
    }

    @Override
    public void switchRole() {
        auto().mapGetForProxy(DataReport.class).switchRole();
    }

    @Override
    public void preloadAd(Activity activity, String code) {
        auto().mapGetForProxy(StimulateAdApi.class).preload(activity, code);
    }

    @Override
    public void showAd(Activity activity, String code, Runnable finished) {
        auto().mapGetForProxy(StimulateAdApi.class).show(activity, code, finished);
    }

    /** The SDK's splash over the activity for 1.5 s, then done. */
    @Override
    public void showSplash(Activity activity, Runnable done) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Inflating against the decor view gives the splash its layout params. It is then added on
        // top of the whole window.
        View splash = LayoutInflater.from(activity).inflate(R.layout.sy_splash, decor, false);
        decor.addView(splash);
        // After 1500 ms on the UI handler, the overlay is removed and only then done runs. No
        // reference to the posted task is kept, so it cannot be cancelled from here.
        SyHandler.getUi().postDelayed(() -> {
            decor.removeView(splash);
            done.run();
        }, 1500);
    }

    @Override
    public void getDeviceId(Context context, Callback<String> callback) {
        // ANDROID_ID is read directly, and the callback runs before this method returns. A null id
        // is passed on as "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.result(id == null ? "" : id);
    }

    @Override
    public void getSdkInfo(Callback<Map<String, String>> callback) {
        // The info is fetched from the SdkInfoModel module and given to the callback at once,
        // always without any failure path.
        callback.result(auto().mapGetForProxy(SdkInfoModel.class).info());
    }

    @Override
    public void cancelAccount(Callback<Boolean> callback) {
        auto().mapGetForProxy(LoginAuth.class).cancel(callback);
    }

    @Override
    public void exitApp(Activity activity) {
        // Goes through the AppExit module, unlike the decline path in init, which uses
        // syUtil().exitApp.
        auto().mapGetForProxy(AppExit.class).exit(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // These four hooks only write a debug log under the tag sy-sdk; no module receives the
        // events.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }
}
