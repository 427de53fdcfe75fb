/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): the
 * protocol a channel plug-in implements.
 */
package com.shjuhe.sdk.plugin;

import android.content.Context;
import android.os.Bundle;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {
    void initApplication(Context context);

    void splashAction(Context context);

    void initActivity(Context context);

    void initActivity(Context context, Bundle bundle);

    void login(Context context);

    void login(Context context, int type);

    boolean isLogined();

    void accountSwitch(Context context);

    void passPayInfo(Map payInfo);

    void pay(JSONObject jsonObject) throws JSONException;

    void ownLogined(JSONObject jsonObject);

    void loginDataCallback(JSONObject jsonObject);

    void uploadRole(Map map);

    void onDestory(Context context);

    void onExit(ExitListener listener);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    JSONObject getPayData();

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    void verifyRealName(RealNameCallBack realNameCallBack);
}
