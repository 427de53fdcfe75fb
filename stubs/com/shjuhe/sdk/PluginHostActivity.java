/*
 * Stand-in for the aggregator host (not served by any registry): its game activity loads the
 * channel plug-in and its activity by class name, forwards its lifecycle to them, and calls the
 * plug-in as the host does (call(action, arg), the steps of ./run plugin). What the plug-in reports
 * is printed under the log tag "host".
 */
package com.shjuhe.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.plugin.IPluginActivity;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.wx.fx.core.WXinSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PluginHostActivity extends Activity {
    private PluginProtocol plugin;
    private IPluginActivity pluginActivity;
    private int orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("host game");
        setContentView(view);
        Intent intent = getIntent();
        String version = intent.getStringExtra("channel_sdk_version");
        try {
            Configurationer.setChannelConf(new JSONObject().put("channel_sdk_version", version != null ? version : "1.0.0"));
            String name = intent.getStringExtra("plugin");
            name = name != null ? name : "com.privevia.sdk.PriveViaPlugin";
            plugin = (PluginProtocol) Class.forName(name).getConstructor().newInstance();
            pluginActivity = (IPluginActivity) Class.forName(name + "Activity").getConstructor(Activity.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the plug-in", e);
        }
        plugin.initApplication(getApplicationContext());
        pluginActivity.onCreate();
    }

    /** One host call on the plug-in; arg is the step's input where it takes one. */
    public void call(String action, String arg) throws Exception {
        switch (action) {
            case "init":
                plugin.initActivity(this);
                break;
            case "login":
                plugin.login(this);
                break;
            case "isLogined":
                Log.i("host", "isLogined " + plugin.isLogined());
                break;
            case "getLoginData":
                Log.i("host", "getLoginData " + plugin.getLoginData());
                break;
            case "ownLogined":
                // The host's server took the channel token and made its own user.
                JSONObject params = new JSONObject().put("access_token", UUID.randomUUID().toString())
                        .put("user_id", "u" + Math.abs(String.valueOf(plugin.getLoginData()).hashCode()));
                plugin.ownLogined(new JSONObject().put("params", params));
                break;
            case "uploadRole":
                Map<String, Object> role = new HashMap<>();
                role.put("type", arg != null ? arg : "start");
                role.put("level", "12");
                role.put("vip", "3");
                role.put("role_id", "r1001");
                role.put("role_name", "hero");
                role.put("server_id", "s1");
                role.put("server_name", "server one");
                role.put("balancenum", "50");
                plugin.uploadRole(role);
                break;
            case "pay":
                orders++;
                JSONObject order = new JSONObject().put("order", "host" + System.currentTimeMillis() + orders)
                        .put("server_id", "s1").put("server_name", "server one").put("role_id", "r1001")
                        .put("role_name", "hero").put("amount", arg != null ? arg : "6")
                        .put("product_id", "p60").put("product_name", "60 gems").put("extend", "ext" + orders)
                        .put("notify_url", "https://host.example/notify");
                plugin.pay(order);
                break;
            case "getLoginExt":
                Log.i("host", "getLoginExt " + plugin.getLoginExt());
                break;
            case "getPayExt":
                Log.i("host", "getPayExt " + plugin.getPayExt());
                break;
            case "accountSwitch":
                plugin.accountSwitch(this);
                break;
            case "channelLogout":
                // The user logs out on the channel's own screen.
                WXinSDK.getInstance().userLogsOut();
                break;
            case "exit":
                plugin.onExit(exit -> Log.i("host", "exit " + exit));
                break;
            default:
                throw new IllegalArgumentException("unknown host call: " + action);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginActivity.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pluginActivity.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pluginActivity.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginActivity.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginActivity.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginActivity.onDestroy();
        plugin.onDestory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pluginActivity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pluginActivity.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pluginActivity.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pluginActivity.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        pluginActivity.onWindowFocusChanged(hasFocus);
    }
}
