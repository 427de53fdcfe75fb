/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): it
 * receives the plug-in's init, login and pay results, and records and prints each.
 */
package com.shjuhe.sdk.manager;

import android.util.Log;

import org.json.JSONObject;

public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public void onChannelInit(boolean success) {
        Log.i("host", "onChannelInit(" + success + ")");
    }

    public void onChannelLogined(int code, String message, JSONObject data) {
        Log.i("host", "onChannelLogined(" + code + ", " + message + ")");
    }

    public void onChannelPay(int code, String message, JSONObject data) {
        Log.i("host", "onChannelPay(" + code + ", " + message + ")");
    }
}
