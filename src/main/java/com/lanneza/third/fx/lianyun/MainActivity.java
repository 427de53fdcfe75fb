/*
 * Demo screen that binds buttons to an SDK controller for login, logout, account switching, VIP
 * checks, payment, a floating window, role-event reports, an ad request and environment switching.
 * onCreate registers the lifecycle, starts SDK init, forwards onCreate and then binds the buttons,
 * and each later lifecycle callback is passed on to the same controller. Login results arrive in
 * loginResult. On success it signs the authorization data, posts it through the nested Retrofit
 * interface and hands the returned account JSON back to the controller with initUserInfo. Role and
 * payment requests are rebuilt on each tap from fixed sample values plus two edit fields.
 */
package com.lanneza.third.fx.lianyun;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.UriTipDialog;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.utils.AppUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MainActivity extends FragmentActivity implements LoginCallback {
    /**
     * Log tag shared by every log call in this class, so filtering on it shows the whole demo
     * flow.
     */
    public static final String TAG = "fx-wxfx-demo";

    /**
     * Controller fetched once when the activity is constructed; every SDK call below goes through
     * this one field.
     */
    private final FxSdkController instance = FWxSDK.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: ");
        // The layout must be set before initFun runs, because initFun looks up every button with
        // findViewById.
        setContentView(R.layout.main_activity);
        // Lifecycle registration comes before init, and the controller's own onCreate is forwarded
        // only after init has been started. The init callback then asks for SDK info and only logs
        // it.
        instance.registerLifecycle(this);
        instance.init(this, new FxInitConfig(), () -> instance.getSDkInfo((result, sdkInfo, message) -> Log.d(TAG, "loadMsg: " + sdkInfo.toString())));
        instance.onCreate(this, savedInstanceState);
        initFun();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity directly; leaving
        // is entirely up to the controller's exitApp.
        instance.exitApp(this);
    }

    private void initFun() {
        Log.i(TAG, "initFun: ");
        // Registers this activity as the login listener before any login button exists. Every
        // login outcome, including ones the SDK starts itself, reaches loginResult.
        instance.setLoginCallback(MainActivity.this);

        Button init2 = findViewById(R.id.initLogin2);
        // Both switch buttons open the same selector dialog; they differ only in which DebugConfig
        // they pass, the init one here and the platform one on the next button.
        init2.setOnClickListener((v) -> switchConfigFromInit2(FxGlobalUtil.instance().getDebugConfig(), v));
        init2.setText(R.string.init_login_debug2);
        Button init3 = findViewById(R.id.initSite);
        init3.setOnClickListener((v) -> switchConfigFromInit3(FxGlobalUtil.instance().getPlatformDebugConfig(), v));
        init3.setText(R.string.switch_site_debug3);

        findViewById(R.id.init2).setOnClickListener((v) -> UriTipDialog.show(this));
        findViewById(R.id.init3).setOnClickListener((v) -> FxGlobalUtil.instance().showPlatformTip(this));

        // This button logs out rather than logging in; the actual login is on the login2 button
        // below.
        findViewById(R.id.login).setOnClickListener((v) -> instance.logout(false));
        findViewById(R.id.login2).setOnClickListener((v) -> instance.login(this));
        // The VIP answer arrives asynchronously and is shown as a toast saying whether the current
        // account is VIP.
        findViewById(R.id.login3).setOnClickListener((v) -> instance.isVIP((vip) -> {
            Toast.makeText(this, String.format("当前账号 %s VIP", vip ? "是" : "不是"), Toast.LENGTH_SHORT).show();
        }));
        findViewById(R.id.openVip).setOnClickListener((v) -> instance.showVIPCustomerWindow(this));
        findViewById(R.id.switchAccount).setOnClickListener((v) -> instance.switchingAccount(this));

        // makePayInfo runs at tap time, so the amount field is read at that moment. The callback
        // shows the result info in a toast and logs the result.
        findViewById(R.id.pay).setOnClickListener((v) -> instance.pay(this, makePayInfo(), (result, info) -> {
            Toast.makeText(MainActivity.this, "demo:" + info, Toast.LENGTH_SHORT).show();
            Log.d(TAG, String.format("payResult: %s(%s)", result, info));
        }));

        findViewById(R.id.showFxCenter).setOnClickListener((v) -> instance.showFloat(this));
        findViewById(R.id.dismissCenter).setOnClickListener((v) -> instance.dismissFloat());

        // Only this batch report checks the login state first; the single-event buttons below
        // report without that check.
        findViewById(R.id.allReport).setOnClickListener((v) -> reportLong());
        findViewById(R.id.selectServerReport).setOnClickListener((v) -> instance.reportedData(Report.SELECT_SERVER_PAGE, makeRoleMessage()));
        findViewById(R.id.createRolePageReport).setOnClickListener((v) -> instance.reportedData(Report.CREATE_ROLE_PAGE, makeRoleMessage()));
        findViewById(R.id.createRoleReport).setOnClickListener((v) -> instance.reportedData(Report.CREATE_ROLE, makeRoleMessage()));
        findViewById(R.id.loginServerReport).setOnClickListener((v) -> instance.reportedData(Report.ENTER_GAME, makeRoleMessage()));
        findViewById(R.id.rolePageReport).setOnClickListener((v) -> instance.reportedData(Report.UPGRADE_LEVEL, makeRoleMessage()));

        findViewById(R.id.tdAdBtn).setOnClickListener((v) -> instance.showStimulateAd(this, reqParams()));
    }

    /**
     * The View argument is ignored; the method only forwards the config to the shared selector
     * dialog.
     */
    private void switchConfigFromInit2(DebugConfig initConfig, View view) {
        switchSdkConfig(initConfig);
    }

    private void switchConfigFromInit3(DebugConfig platformDebugConfig, View view) {
        switchSdkConfig(platformDebugConfig);
    }

    /**
     * Builds the ad request from the manifest meta-data key. If the key is absent, the null
     * default is stored as the ad code id unchanged, and role and server fields are fixed sample
     * values.
     */
    private RequestParams reqParams() {
        RequestParams params = new RequestParams();
        String pangolinAdCode = AppUtil.getMetaData(this, "TT_PANGOLIN_AD_CODE", null);
        Log.d(TAG, "广告ID：" + pangolinAdCode);
        params.setAdCodeId(pangolinAdCode);
        params.setRoleId("1");
        params.setRoleName("test Role");
        params.setServerId("0");
        params.setServerName("test server");
        return params;
    }

    /**
     * Builds a fresh RoleMessage on every call with sample values and a server creation time of
     * now. A VIP level typed in the edit field replaces the default of 1.
     */
    private RoleMessage makeRoleMessage() {
        RoleMessage roleMessage = new RoleMessage();
        roleMessage.setRoleId("1");
        roleMessage.setRoleName("Role Test");
        roleMessage.setServerId("10086");
        roleMessage.setServerName("中国移动");
        roleMessage.setLevel(10);
        roleMessage.setGuild("斧头帮");
        roleMessage.setMoney(BigDecimal.valueOf(0));
        roleMessage.setBattlePower(0L);
        roleMessage.setTotalRecharge(BigDecimal.valueOf(0));
        roleMessage.setVipLevel(1);
        roleMessage.setServerCreatedTime(new Date(System.currentTimeMillis()));
        roleMessage.setTurnLevel(0);
        EditText mtext = findViewById(R.id.editText);
        String string = String.valueOf(mtext.getText());
        // An empty field keeps VIP level 1. Non-integer text such as "2.5" makes Integer.parseInt
        // throw NumberFormatException out of the click handler.
        if (!TextUtils.isEmpty(string)) {
            roleMessage.setVipLevel(Integer.parseInt(string));
        }
        return roleMessage;
    }

    // 测试上报的上报方法
    private void reportLong() {
        // When not logged in, a toast is shown and nothing is reported.
        if (!instance.isLogin()) {
            Toast.makeText(MainActivity.this, "还未登录", Toast.LENGTH_SHORT).show();

            return;
        }
        // One RoleMessage object is shared by all five reports, sent in a fixed order: server
        // selection, role creation page, role creation, entering the game, level upgrade.
        RoleMessage roleMessage = makeRoleMessage();
        instance.reportedData(Report.SELECT_SERVER_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE_PAGE, roleMessage);
        instance.reportedData(Report.CREATE_ROLE, roleMessage);
        instance.reportedData(Report.ENTER_GAME, roleMessage);
        instance.reportedData(Report.UPGRADE_LEVEL, roleMessage);
    }

    /**
     * Shows a spinner of the configs this DebugConfig offers, preselects the active one and, on
     * confirmation, stores a changed choice and exits the app.
     */
    private void switchSdkConfig(DebugConfig config) {
        // The list order becomes the spinner order; the spinner shows each entry through its
        // toString.
        List<DebugConfig.Config> debugConfigSet = config.getDebugConfigSet();

        // 准备SPINNER的显示数据
        ArrayAdapter<DebugConfig.Config> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                debugConfigSet.toArray(new DebugConfig.Config[0]));
        // 选中当前模式
        int currentPosition = 0;
        // Finds the entry whose config value equals the active one. If none matches, position 0
        // stays selected.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            DebugConfig.Config item = mAdapter.getItem(i);
            if (config.getConfig().getConfig().equals(item.getConfig())) {
                currentPosition = i;
                break;
            }
        }
        // 挂载SPINNER的Adapter
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner is created in code rather than from the layout, and it is the dialog's whole
        // content view.
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(mAdapter);
        spinner.setSelection(currentPosition);

        new AlertDialog.Builder(MainActivity.this)
                .setView(spinner)
                .setTitle("环境切换（切换后需要重新启动）")
                .setPositiveButton("确认切换并退出应用", (a, b) -> {
                    // Reads the choice only when the confirm button is pressed, so moving the
                    // spinner alone changes nothing.
                    DebugConfig.Config item = mAdapter.getItem(spinner.getSelectedItemPosition());
                    // Picking the already active value only shows a "no change" toast; the config
                    // is not written and the app keeps running.
                    if (item.getConfig().equals(config.getConfig().getConfig())) {
                        // 提示一下没有变化
                        Toast.makeText(MainActivity.this, "配置没有变化", Toast.LENGTH_SHORT).show();
                    } else {
                        // The new value is written to the DebugConfig before the exit is
                        // scheduled, so the next launch starts with it.
                        config.setConfig(item.getConfig());
                        Toast.makeText(MainActivity.this, String.format("修改配置为(%s)，并已清除浏览器缓存， 稍后会退出游戏", item), Toast.LENGTH_SHORT).show();
                        // The Handler is tied to the main thread's looper here, and the app exits
                        // about 1000 ms after the toast is posted.
                        new Handler().postDelayed(() -> AppUtil.exitApp(MainActivity.this), 1000);
                    }
                })
                .setNeutralButton("取消", (a, b) -> {
                }).create().show();
    }

    /**
     * Builds a payment request with sample product, role and server values and a default amount of
     * 100, which the pay amount field may override.
     */
    private PayParams makePayInfo() {
        PayParams payInfo = new PayParams();
        // The trade number is the current time in milliseconds, so two taps within the same
        // millisecond would get the same number.
        payInfo.setCpTradeNo(String.valueOf(System.currentTimeMillis()));
        payInfo.setServerID("10086");
        payInfo.setServerName("中国移动");
        payInfo.setRoleID("1");
        payInfo.setAccessToken("fd30163ckpr1echovbg");
        payInfo.setRoleLevel("111");
        payInfo.setRoleVipLevel("1");
        payInfo.setRoleName("Role Test");
        payInfo.setMoney(100);
        payInfo.setRate(100);

        payInfo.setProductDesc("春节优惠包");

        payInfo.setProductID("6");
        payInfo.setProductName("test_月卡_2");

        payInfo.setProductNumber("1");
        payInfo.setNotifyUrl("https://fxapi.example/pay/demoNotify");

        // 支付金额的修改
        EditText mtext = findViewById(R.id.payNumberId);
        Editable text = mtext.getText();
        // The field text is parsed as a double and truncated toward zero by intValue. For example,
        // "12.9" becomes 12 and "0.5" becomes 0. Non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        if (text != null) {
            String string = text.toString();
            if (!TextUtils.isEmpty(string)) {
                payInfo.setMoney(BigDecimal.valueOf(Double.parseDouble(string)).intValue());
            }
        }
        return payInfo;
    }

    @Override
    public void loginResult(FxResult result, FxAuthInfo fxAuthInfo, String resultInfo, boolean isAuto) {
        Log.d(TAG, String.format("登录结果：[%s](%s) %s ", result, resultInfo, AppUtil.toJson(fxAuthInfo)));
        switch (result) {
            case SUCCESS:
                String authorizeCode = fxAuthInfo.getAuthorizeCode();
                String gameId = fxAuthInfo.getGameId();
                String gameSecret = fxAuthInfo.getGameSecret();
                String channel = fxAuthInfo.getChannel();
                String extInfo = fxAuthInfo.getExtInfo();
                String ip = AppUtil.getLocalIpAddress();
                // Seconds, not milliseconds. For example, 12345678 ms becomes "12345".
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The signed string lists the keys in alphabetical order, joined with &. The game
                // secret is appended directly after the xx_game_id value with no separator, and
                // the MD5 result is lowercased. ext_info is sent but not signed. device_id is the
                // literal text "null", the same value passed as the device_id field below, so
                // signer and request agree.
                String sign = AppUtil.md5(("authorize_code=" + authorizeCode +
                        "&channel_id=" + channel +
                        "&device_id=" + "null" +
                        "&ip=" + ip +
                        "&timestamp=" + timestamp +
                        "&xx_game_id=" + gameId +
                        gameSecret
                )).toLowerCase();
                Log.d(TAG, String.format("sign :\n" +
                                "authorize_code=%s\n" +
                                "channel=%s\n" +
                                "ext_info=%s\n" +
                                "ip=%s\n" +
                                "time=%s\n" +
                                "xx_game_id=%s",
                        authorizeCode,
                        channel,
                        extInfo,
                        ip,
                        timestamp,
                        gameId));
                Log.i(TAG, "loginResult: " + sign);

                // A new Retrofit instance and service proxy are built for each successful login.
                Retrofit retrofit = AppUtil.makeRetrofit("https://wxfxapi.example/");
                AccessToken accessToken = retrofit.create(AccessToken.class);
                // The argument order must follow the interface's parameter order: game id, code,
                // ip, ext info, channel, timestamp, sign, device id.
                Call<Resp<AccessToken.AccountTokenMessageNew>> call = accessToken.accessVerifyNew(
                        gameId,
                        authorizeCode,
                        ip,
                        extInfo,
                        channel,
                        timestamp,
                        sign, "null");
                call.enqueue(new EntityCallback<Resp<AccessToken.AccountTokenMessageNew>>() {
                    @Override
                    public void onResponse(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Resp<AccessToken.AccountTokenMessageNew> body) throws Exception {
                        Log.w(TAG, "onResponse: " + AppUtil.toJson(body));
                        // A ret value of 1 marks success. Only then is the account content
                        // serialized with Gson, using the snake_case names from its SerializedName
                        // annotations, and handed to the controller.
                        if (1 == body.getRet().intValue()) {
                            AccessToken.AccountTokenMessageNew content = body.getContent();
                            String token = content.getAccessToken();
                            String userId = content.getUserId();
                            String fxUserId = content.getFxUserId();
                            String name = content.getUserName();
                            String uniqueFlag = content.getUniqueFlag();
                            String json = new Gson().toJson(content);
                            instance.initUserInfo(MainActivity.this, json);
                        } else {
                            // A refused verification goes to onFailure: the server's message, then logout.
                            throw new Exception(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Resp<AccessToken.AccountTokenMessageNew>> call, Throwable e) {
                        // The toast is posted through runOnUiThread, so it shows on the main
                        // thread whichever thread delivers the failure. The SDK session is then
                        // logged out, so a failed verification does not leave a half-logged-in
                        // state.
                        super.onFailure(call, e);
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show());
                        instance.logout(false);
                    }
                });
                break;
            case CANCEL:
                Toast.makeText(this, "登录取消", Toast.LENGTH_SHORT).show();
                break;
            case FAILURE:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This method and the three overrides below each call super first and then hand the same
        // arguments to the controller, which needs them for its own screens and requests.
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }

    /**
     * Retrofit service for the login verification server; makeRetrofit supplies the base URL that
     * the relative paths below are resolved against.
     */
    public interface AccessToken {
        @FormUrlEncoded
        @POST("api/v1/user/login/oauth/c")
        Call<Resp<AccountTokenMessageNew>> accessVerifyNew(
                @Field("xx_game_id") String xxGameId,
                @Field("authorize_code") String authorizeCode,
                @Field("ip") String ip,
                @Field("ext_info") String extInfo,
                @Field("channel_id") String channelId,
                @Field("timestamp") String timeStamp,
                @Field("sign") String sign,
                @Field("device_id") String deviceId
        );

        /**
         * Form POST to a different path. It uses the field names "channel" and "time" instead of
         * "channel_id" and "timestamp", takes no device_id, and returns the smaller
         * AccountTokenMessage.
         */
        @FormUrlEncoded
        @POST("oauth/token")
        Call<Resp<AccountTokenMessage>> accessVerify(
                @Field("xx_game_id") String xxGameId,
                @Field("authorize_code") String authorizeCode,
                @Field("ip") String ip,
                @Field("ext_info") String extInfo,
                @Field("channel") String channel,
                @Field("time") String timeStamp,
                @Field("sign") String sign
        );

        /**
         * Gson maps the snake_case keys access_token, user_id and user_name onto these fields.
         * Each setter returns this so calls can be chained.
         */
        class AccountTokenMessage implements Serializable {
            @SerializedName(value = "access_token")
            private String accessToken;
            @SerializedName(value = "user_id")
            private String userId;
            @SerializedName(value = "user_name")
            private String userName;

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessage setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessage setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessage setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }

        /**
         * Extends the three-field shape with fx_user_id and unique_flag. This is the type whose
         * Gson JSON is passed to initUserInfo, keyed by these snake_case names.
         */
        class AccountTokenMessageNew implements Serializable {
            @SerializedName(value = "access_token")
            private String accessToken;
            @SerializedName(value = "fx_user_id")
            private String fxUserId;
            @SerializedName(value = "unique_flag")
            private String uniqueFlag;
            @SerializedName(value = "user_id")
            private String userId;
            @SerializedName(value = "user_name")
            private String userName;

            public String getFxUserId() {
                return fxUserId;
            }

            public AccountTokenMessageNew setFxUserId(String fxUserId) {
                this.fxUserId = fxUserId;
                return this;
            }

            public String getUniqueFlag() {
                return uniqueFlag;
            }

            public AccountTokenMessageNew setUniqueFlag(String uniqueFlag) {
                this.uniqueFlag = uniqueFlag;
                return this;
            }

            public String getUserId() {
                return userId;
            }

            public AccountTokenMessageNew setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getUserName() {
                return userName;
            }

            public AccountTokenMessageNew setUserName(String userName) {
                this.userName = userName;
                return this;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public AccountTokenMessageNew setAccessToken(String accessToken) {
                this.accessToken = accessToken;
                return this;
            }
        }
    }
}
