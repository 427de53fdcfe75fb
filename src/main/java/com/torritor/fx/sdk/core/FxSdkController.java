package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

import java.util.Map;

/**
 * Implementations must also provide the ActivityLifecycle methods, since this controller is the
 * object that receives them.
 */
public interface FxSdkController extends ActivityLifecycle {

    void initApplicationAttach(Context context,Application application);

    void initApplication(Application application);

    /**
     * 注册 Activity 生命周期
     *
     * @param activity
     */
    void registerLifecycle(FragmentActivity activity);

    /**
     * 初始化游戏
     *
     * @param activity
     * @param fxInitConfig FxInitConfig 游戏初始化参数
     * @param initCallback SDK 初始化回调
     */
    void init(Activity activity, FxInitConfig fxInitConfig, InitCallback initCallback);

    /**
     * 用户登录
     *
     * @param activity
     * @param loginCallback LoginCallback 登录结果回调
     */
    default void login(Activity activity, LoginCallback loginCallback) {
        // A null callback leaves the previously set LoginCallback in place, and login still runs.
        if (loginCallback != null) {
            setLoginCallback(loginCallback);
        }
        // Both login overloads end here, so login behaviour belongs in login(Activity).
        login(activity);
    }

    void login(Activity activity);

    /**
     * 退出登录
     */
    default void logout() {
        // Same as logout(false), so the game keeps running after logout.
        logout(false);
    }

    void logout(boolean exitGame);

    /**
     * 切换账号
     */
    void switchingAccount(Activity activity);

    /**
     * 设置切换账号回调
     *
     * @param switchingAccountListener
     */
    void setSwitchingAccountListener(SwitchAccountListener switchingAccountListener);

    /**
     * 设置登录回调
     *
     * @param loginCallback LoginCallback 登录结果回调
     */
    void setLoginCallback(LoginCallback loginCallback);

    /**
     * 设置登出回调
     *
     * @param logoutCallback LogoutCallback 登出结果回调
     */
    void setLogoutCallback(LogoutCallback logoutCallback);

    /**
     * 角色参数上报接口
     *
     * @param roleMessage RoleMessage
     * @param reported    Report
     */
    void reportedData(Report reported, RoleMessage roleMessage);

    /**
     * 拉起支付
     *
     * @param activity 当前activity
     * @param payParams PayParams
     * @param payResultListener PayResultListener支付结果回调
     */
    void pay(Activity activity, PayParams payParams, PayResultListener payResultListener);

    /**
     * 道具消耗上报
     * param: IngotsParams
     */
    void ingotConsumption(IngotsParams ingotsParams);

    /**
     * 初始化用户信息
     *
     * @param params
     */
    void initUserInfo(Activity activity, String params);

    /**
     * 初始化用户信息
     */
    @Deprecated
    void initUserInfo(Activity activity, String params1, String params2, String params3);

    /**
     * 广告预加载
     *
     * @param activity
     */
    void preloadStimulateAd(Activity activity, RequestParams requestParams);

    /**
     * 展示广告
     *
     * @param activity
     * @param requestParams
     */
    default void showStimulateAd(Activity activity, RequestParams requestParams) {
        // Passes a no-op listener, so the ad finishing is not reported to the caller on this path.
        showStimulateAd(activity, requestParams, () -> {
        });
    }

    /**
     * 展示广告
     *
     * @param activity
     * @param requestParams
     * @param callback
     */
    void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener callback);

    /**
     * 显示启动页
     * * param: activity
     * * callback: 启动页回调
     */
    void showSplashView(Activity activity, FxSplashListener callback);

    /**
     * 展示悬浮按钮
     * * param: activity
     */
    void showFloat(Activity activity);

    /**
     * 隐藏悬浮按钮
     */
    void dismissFloat();

    /**
     * 获取设备号,设备唯一标识
     */
    void getDeviceId(Context context, RequestOAIDCallback callback);

    /**
     * 是否登录
     *
     * @return true 登录 false 未登录
     */
    boolean isLogin();

    /**
     * 获取SDK信息
     */

    void getSDkInfo(SdkInfoCallback sdkInfoCallback);

    /**
     * 切换角色
     */
    void switchRole(Activity activity);

    /**
     * 退出游戏
     * * param: activity 当前activity
     */
    void exitApp(Activity activity);

    /**
     * 是否是VIP玩家
     *
     * @param listener
     */
    void isVIP(CallbackListener<Boolean> listener);

    /**
     * 游戏行为事件上报
     * @param map
     */
    void reportGameBehaviorEvent(Map<String, Object> map);

    /**
     * 展示VIP客服窗口
     */
    void showVIPCustomerWindow(Context context);

    /**
     * 注销账号
     * @param roleMessage
     * @param called
     */
    void cancellationAccount(RoleMessage roleMessage,CancellationAccountCallback called);
}
