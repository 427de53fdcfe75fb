/*
 * Adapts the WXinSDK channel SDK to the PluginProtocol interface. Host calls for init, login,
 * payment, role reporting and exit become WXinSDK calls, and WXinSDK callbacks are reported back
 * through ChannelSdkManager or ChannelListenerContainer, with code 1 for success and 2 for
 * failure. The one-argument initActivity must run first, because it stores the Activity that init,
 * pay, role upload and exit use. Login and role state is carried between callbacks and later calls
 * in the token, m_token, ext_info, level and vip fields.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PriveViaPlugin implements PluginProtocol {
    /**
     * Host Activity captured by the one-argument initActivity. It stays null until then, and most
     * WXinSDK calls below pass it.
     */
    private Activity activity;
    /**
     * Set only by the WXinSDK init callback; login reaches WXinSDK only once this is true.
     */
    private boolean isInit;
    /**
     * Authorize code from the account callback. When it is non-null, isLogined returns true, and
     * getLoginData returns it to the host as "token".
     */
    private String token;
    /**
     * Platform access token taken in ownLogined and sent as the payment credential; it stays null
     * if ownLogined never ran.
     */
    private String m_token;

    /**
     * Level and VIP level from the latest uploadRole, reused by pay; both are "0" until a role is
     * reported.
     */
    private String level = "0";
    private String vip = "0";
    /**
     * Taken from the account callback and returned unchanged by getLoginData.
     */
    private String ext_info;

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void initActivity(Context context) {
        // Stored before delegating because the two-argument overload passes this field, not its
        // context argument, to WXinSDK init.
        this.activity = (Activity) context;
        Log.e("sdkiiiii", String.format("activity name = %s", activity.getClass().getSimpleName()));
        this.initActivity(context,null);
    }

    @Override
    public void initActivity(Context context, Bundle bundle) {
        // The init outcome arrives asynchronously; the isInit flag set here is what login checks.
        WXinSDK.getInstance().init(activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                isInit = true;
                ChannelSdkManager.getInstance().onChannelInit(true);
                Log.e("sdkiiiii",  "init success");
            }

            @Override
            public void onFailure(int i, String s) {
                isInit = false;
                ChannelSdkManager.getInstance().onChannelInit(false);
                Log.e("sdkiiiii",  String.format("init faile = %d, %s" , i, s));
            }
        });

        // Parses the login result, starts real-name verification when is_bind_ID_card is "0",
        // stores authorize_code and ext_info, shows the float view and reports code 1. If either
        // key is missing, getString throws and the JSONException is only printed, so no login
        // result is reported.
        WXinSDK.getInstance().setAccountCallBackLister(((Activity) context), new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String is_bind_id = jsonObject.optString("is_bind_ID_card");
                    if("0".equals(is_bind_id)){
                        verifyRealName(new RealNameCallBack() {
                            @Override
                            public void onResult(int code, String message) {

                            }
                        });
                    }
                    token = jsonObject.getString("authorize_code");
                    ext_info = jsonObject.getString("ext_info");
                    WXinSDK.getInstance().showFloatView(activity);
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null );
            }
        });

        WXinSDK.getInstance().setRealNameCallbackListener((Activity) context, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        // On a platform logout, code 7 goes to the host listener first, then WXinSDK is told the
        // game is returning to its entrance.
        WXinSDK.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void logout() {
                ChannelListenerContainer.getInstance().onResult(7, null, null);
                WXinSDK.getInstance().onBackGameEntranceBefore();
            }
        });
    }

    @Override
    public void login(Context context) {
        // Before init succeeds, login reports code 2 at once instead of reaching WXinSDK.
        if(isInit){
            this.login(context, 0);
        }else{
            ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null );
        }
    }

    @Override
    public void login(Context context, int type) {
        // The type argument is ignored; the outcome arrives through the account callback
        // registered in initActivity.
        WXinSDK.getInstance().login((Activity) context, null);
    }

    @Override
    public boolean isLogined() {
        // token is set only in the account callback, and no method here resets it.
        return token != null;
    }
    @Override
    public void accountSwitch(Context context) {
        WXinSDK.getInstance().switchAccount((Activity) context);
    }

    @Override
    public void passPayInfo(Map payInfo) {

    }

    @Override
    public void pay(JSONObject jsonObject) throws JSONException {
        // Maps the host order JSON to PayParams. Any missing key makes getString throw a
        // JSONException out of pay before WXinSDK is called.
        PayParams payParams = new PayParams();
        payParams.setGorder(jsonObject.getString("order"));
        payParams.setServerID(jsonObject.getString("server_id"));
        payParams.setServerName(jsonObject.getString("server_name"));
        payParams.setRoleID(jsonObject.getString("role_id"));
        payParams.setAccessToken(m_token); //此处为平台的用户凭证
        payParams.setRoleLevel(level);//游戏内角色等级
        payParams.setRoleVipLevel(vip);//游戏内角色VIP等级
        payParams.setRoleName(jsonObject.getString("role_name"));
        String amount = jsonObject.getString("amount");
        // amount must be a whole-number string: "6" gives 600, while "6.5" makes parseInt throw
        // NumberFormatException.
        payParams.setMoney(Integer.parseInt(amount)*100);//为所充值的人民币单位分
        payParams.setRate(1); //元宝充值比例
        payParams.setProductDesc(jsonObject.getString("product_name"));
        payParams.setProductId(jsonObject.getString("product_id"));
        payParams.setProductName(jsonObject.getString("product_name"));
        payParams.setProductNumber("1");
        payParams.setExtension(jsonObject.getString("extend")); //为CP的透传字段
        payParams.setNotifyUrl(jsonObject.getString("notify_url"));
        // Reported back to the host as pay code 1 or 2.
        WXinSDK.getInstance().pay(activity, payParams, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null );
            }

            @Override
            public void onFailure(int i, String s) {
                ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null );
            }
        });
    }
    @Override
    public void ownLogined(JSONObject jsonObject) {
        try {
            // Expects the user data under "params". Its access_token is kept for pay, then the
            // whole object goes to WXinSDK.initUserInfo.
            JSONObject data = jsonObject.getJSONObject("params");
            // log only the field names so the access token is not written to the log
            Log.e("sdkiiiii", String.format("content keys = %s", data.names() ));
            m_token = data.getString("access_token");
            WXinSDK.getInstance().initUserInfo(activity, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public void uploadRole(Map map) {
        // level and vip are stored before the type check. An unrecognised type therefore still
        // updates the values pay uses, even though nothing is submitted.
        String type = safelyGet(map, "type", "unknown");
        level = safelyGet(map, "level", "-1");
        vip = safelyGet(map, "vip", "-1");

        GameRoleParams gameRoleParams = new GameRoleParams();
        // Host event names map to WXinSDK report types: select_server 2, create 3, start 4,
        // upgrade 5. Any other name returns without reporting.
        switch (type){
            case "create":
                gameRoleParams.setReportType(3);
                break;
            case "start":
                gameRoleParams.setReportType(4);
                break;
            case "upgrade":
                gameRoleParams.setReportType(5);
                break;
            case "select_server":
                gameRoleParams.setReportType(2);
                break;
            default:
                return;
        }

        String balance = safelyGet(map, "balancenum", "0");
        // Without create_time, the current epoch milliseconds are used. create_time and balancenum
        // must be integer strings, or parseLong and parseInt throw.
        String create_time = safelyGet(map, "create_time", "" + System.currentTimeMillis());
        gameRoleParams.setRoleId(safelyGet(map, "role_id", "-1"));
        gameRoleParams.setRoleName(safelyGet(map, "role_name", "unknown"));
        gameRoleParams.setRoleLevel(level);
        gameRoleParams.setRoleUnionName(safelyGet(map,"partyname", "unknown"));
        gameRoleParams.setServerId(safelyGet(map,"server_id", "unknown"));
        gameRoleParams.setServerName(safelyGet(map,"server_name", "unknown"));
        gameRoleParams.setServerCreatedTime("0000-00-00");
        gameRoleParams.setRoleCreateTime(Long.parseLong(create_time));
        gameRoleParams.setRoleVipLevel(vip);
        gameRoleParams.setRoleUpLevelTime(System.currentTimeMillis());
        gameRoleParams.setRoleBalance(Integer.parseInt(balance));

        WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
    }

    /**
     * Returns the value as a string, or defaultValue when the key is absent or the value is null
     * or empty. A missing key makes get return null, and String.valueOf turns that into "null",
     * which is replaced. A null map throws NullPointerException, which is swallowed, so the
     * default is returned.
     */
    private String safelyGet(Map info, String key, String defaultValue){
        String content = defaultValue;
        try{
            content = String.valueOf(info.get(key));
            if(content.equals("") || content.equals("null")){
                content = defaultValue;
            }
        }catch (Exception ignored){
        }
        return content;
    }

    @Override
    public void onDestory(Context context) {
        // Uses the passed context, which must be an Activity, rather than the stored field.
        WXinSDK.getInstance().onDestroy((Activity) context);
    }

    @Override
    public void onExit( ExitListener listener) {
        // The listener is not used; exit runs against the stored activity.
        WXinSDK.getInstance().exit(activity);
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Same lookup as getPayExt. On JSONException the map is returned empty.
            String channelSdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            map.put("channel_sdk_version", channelSdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            String channelSdkVersion = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
            map.put("channel_sdk_version", channelSdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public JSONObject getLoginData() {
        // Before login, token and ext_info are null. org.json's put with a null value leaves the
        // key out, so the object is empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ext_info", ext_info);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {
        // The realNameCallBack argument is never invoked. This only registers a real-name listener
        // whose handlers are empty.
        WXinSDK.getInstance().setRealNameCallbackListener(activity, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
