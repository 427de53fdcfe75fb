/*
 * Implements the fusion controller by forwarding each call to one SdkFactory, which subclasses
 * build in makeInstance and sdk() creates on first use. Most methods only reshape data: fusion
 * entities become strings or maps, and the platform's results become FxResult values. Login has
 * two stages: a platform success is posted through Retrofit to the fusion server, and only an
 * answer with ret 1 yields an FxAuthInfo. Every login outcome goes through loginResult, which
 * serves the login callback and, during an account switch, the switch listener; a result that
 * arrives while a callback is unset is not passed to it.
 */
package com.torritor.fx.platform.sy.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResult;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The fusion SDK over a platform SDK: fusion entities and listeners become calls on the platform's
 * SdkFactory, and its answers become fusion results. A platform login is exchanged at the fusion
 * server for the authorize code the game's server checks.
 */
public abstract class BaseSyPlatform implements FxSdkController {
    private static final String TAG = "fx-platform";
    /**
     * Added as fx_version to the info that getSDkInfo returns.
     */
    public static final String VERSION = "1.0.0";
    /**
     * Set once by sdk() and never cleared.
     */
    private SdkFactory sdk;
    private LoginCallback loginCallback;
    private SwitchAccountListener switchAccountListener;
    /**
     * Set by switchingAccount and cleared by the next loginResult, whatever its outcome, so the
     * switch listener hears exactly that one result.
     */
    private boolean switching;

    /** The fusion platform server's login exchange. */
    public interface FxApi {
        /**
         * A form-encoded POST to a path relative to the base address given to makeRetrofit; it
         * sends token, user_id, xx_game_id and channel_id, and the answer is typed as Resp with a
         * string map as its content.
         */
        @FormUrlEncoded
        @POST("api/v1/user/login/fx")
        Call<Resp<Map<String, String>>> exchange(@Field("token") String token, @Field("user_id") String userId,
                                                 @Field("xx_game_id") String gameId, @Field("channel_id") String channel);
    }

    /**
     * Called only from sdk(), once; the instance is then cached.
     */
    protected abstract SdkFactory makeInstance();

    /**
     * Synchronized so that two threads arriving first still share one instance.
     */
    protected synchronized SdkFactory sdk() {
        if (sdk == null) {
            sdk = makeInstance();
        }
        return sdk;
    }

    public DebugConfig getDebugConfig() {
        return FxGlobalUtil.instance().getDebugConfig();
    }

    @Override
    public void initApplicationAttach(Context context, Application application) {
        // The context is not used; this does what initApplication does.
        initApplication(application);
    }

    @Override
    public void initApplication(Application application) {
        FxGlobalUtil.instance().setApplication(application);
        // The application is stored in FxGlobalUtil before the platform SDK receives it.
        sdk().initApplication(application);
    }

    @Override
    public void registerLifecycle(FragmentActivity activity) {
        // Only the activity's application is used, so this repeats initApplication and passes the
        // application to the platform again.
        initApplication(activity.getApplication());
    }

    @Override
    public void init(Activity activity, FxInitConfig fxInitConfig, InitCallback initCallback) {
        // The init config is not passed on; the platform's init callback is mapped to initSuccess.
        sdk().init(activity, initCallback::initSuccess);
    }

    @Override
    public void login(Activity activity) {
        // The platform's result code picks the path: success goes on to the exchange, cancel
        // becomes CANCEL and any other code FAILURE, with no auth info.
        sdk().login(activity, (result, user, message, isAuto) -> {
            if (result == SdkFactory.LOGIN_SUCCESS) {
                exchange(activity, user, message, isAuto);
            } else {
                loginResult(result == SdkFactory.LOGIN_CANCEL ? FxResult.CANCEL : FxResult.FAILURE, null, message, isAuto);
            }
        });
    }

    /** The platform user's token goes to the fusion server, whose answer completes the login. */
    private void exchange(Activity activity, SyUserInfo user, String message, boolean isAuto) {
        // Game id, secret and channel are read from manifest metadata through AppUtil.getMetaData;
        // the secret is never sent, only put in the auth info.
        String gameId = AppUtil.getMetaData(activity, "FX_GAME_ID", "");
        String gameSecret = AppUtil.getMetaData(activity, "FX_GAME_SECRET", "");
        String channel = AppUtil.getMetaData(activity, "FX_CHANNEL", "");
        // The base address comes from the debug config, and the numeric user id is sent as text,
        // e.g. 12345 as "12345". enqueue returns at once, and one of the two callbacks below
        // finishes the login later.
        AppUtil.makeRetrofit(getDebugConfig().getConfig().getConfig()).create(FxApi.class)
                .exchange(user.getToken(), String.valueOf(user.getUserId()), gameId, channel)
                .enqueue(new EntityCallback<Resp<Map<String, String>>>() {
                    @Override
                    public void onResponse(Call<Resp<Map<String, String>>> call, Resp<Map<String, String>> body) {
                        // Any ret other than 1 fails the login with the server's message.
                        if (body.getRet() != 1) {
                            loginResult(FxResult.FAILURE, null, body.getMsg(), isAuto);
                            return;
                        }
                        Map<String, String> content = body.getContent();
                        // A key missing from the content gives null for that part of the auth
                        // info.
                        loginResult(FxResult.SUCCESS, new FxAuthInfo(content.get("authorize_code"), gameId, gameSecret, channel,
                                content.get("ext_info")), message, isAuto);
                    }

                    @Override
                    public void onFailure(Call<Resp<Map<String, String>>> call, Throwable t) {
                        // The base callback runs first, then the login fails with a fixed message.
                        super.onFailure(call, t);
                        loginResult(FxResult.FAILURE, null, "登录失败", isAuto);
                    }
                });
    }

    private void loginResult(FxResult result, FxAuthInfo authInfo, String message, boolean isAuto) {
        // The switch listener hears only the result that follows switchingAccount; the login
        // callback hears every result, so a switch reaches both.
        if (switching && switchAccountListener != null) {
            switchAccountListener.switchAccountResult(result, authInfo);
        }
        switching = false;
        if (loginCallback != null) {
            loginCallback.loginResult(result, authInfo, message, isAuto);
        }
    }

    @Override
    public void logout(boolean exitGame) {
        sdk().logout(exitGame);
    }

    @Override
    public void switchingAccount(Activity activity) {
        // The flag is set before the logout so that the login which follows counts as the switch.
        switching = true;
        sdk().logout(false);
        login(activity);
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener) {
        this.switchAccountListener = switchingAccountListener;
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        // A null callback clears the platform's listener; otherwise each platform logout calls
        // logout.
        sdk().setLogoutListener(logoutCallback == null ? null : logoutCallback::logout);
    }

    @Override
    public void reportedData(Report reported, RoleMessage roleMessage) {
        // The report kind is passed as its name() text, and the role as the map from toMap.
        sdk().reportRole(reported.name(), roleMessage.toMap());
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PayResultListener payResultListener) {
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(payParams.getCpTradeNo());
        payInfo.setProductName(payParams.getProductName());
        // The amount is whatever String.valueOf makes of getMoney, so its format follows that
        // number's type.
        payInfo.setAmount(String.valueOf(payParams.getMoney()));
        // SUCCESS and CANCEL map across; every other platform result becomes FAILURE.
        sdk().pay(activity, payInfo, (result, message) -> payResultListener.payResult(
                result == PayResult.SUCCESS ? FxResult.SUCCESS : result == PayResult.CANCEL ? FxResult.CANCEL : FxResult.FAILURE, message));
    }

    @Override
    public void ingotConsumption(IngotsParams ingotsParams) {
        Map<String, String> ingot = new HashMap<>();
        // The platform receives both values as text.
        ingot.put("ingots", String.valueOf(ingotsParams.getIngots()));
        ingot.put("item_name", ingotsParams.getItemName());
        sdk().reportIngot(ingot);
    }

    @Override
    public void initUserInfo(Activity activity, String params) {
        sdk().initUserInfo(activity, params);
    }

    @Override
    public void initUserInfo(Activity activity, String params1, String params2, String params3) {
        try {
            // Builds a JSON object with the keys access_token, user_id and user_name and passes
            // its text to the one-string overload; org.json leaves out a key whose value is null,
            // and a JSONException is rethrown unchecked.
            initUserInfo(activity, new JSONObject().put("access_token", params1).put("user_id", params2)
                    .put("user_name", params3).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams requestParams) {
        sdk().preloadAd(activity, requestParams.getAdCodeId());
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener callback) {
        sdk().showAd(activity, requestParams.getAdCodeId(), callback::onPlayFinish);
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener callback) {
        sdk().showSplash(activity, callback::onSplashFinish);
    }

    @Override
    public void showFloat(Activity activity) {
        sdk().showFloat(activity);
    }

    @Override
    public void dismissFloat() {
        sdk().dismissFloat();
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {
        sdk().getDeviceId(context, callback::onDeviceId);
    }

    @Override
    public boolean isLogin() {
        return sdk().isLogin();
    }

    @Override
    public void getSDkInfo(SdkInfoCallback sdkInfoCallback) {
        sdk().getSdkInfo(info -> {
            // The platform's map is copied so that fx_version can be added without changing it;
            // the callback always reports SUCCESS with the message ok.
            Map<String, String> sdkInfo = new HashMap<>(info);
            sdkInfo.put("fx_version", VERSION);
            sdkInfoCallback.sdkInfo(FxResult.SUCCESS, sdkInfo, "ok");
        });
    }

    @Override
    public void switchRole(Activity activity) {
        // The activity is not passed to the platform.
        sdk().switchRole();
    }

    @Override
    public void exitApp(Activity activity) {
        sdk().exitApp(activity);
    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {
        sdk().isVip(listener::callback);
    }

    @Override
    public void reportGameBehaviorEvent(Map<String, Object> map) {
        Map<String, String> behavior = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each value goes through String.valueOf, so a null value is sent as "null".
            behavior.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        sdk().reportBehavior(behavior);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        sdk().showVipWindow(context);
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback called) {
        // The role message is not passed on; only the callback reaches the platform.
        sdk().cancelAccount(called::cancellationResult);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // This only logs; the platform SDK is not told about onCreate.
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        sdk().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        sdk().onNewIntent(activity, intent);
    }
}
