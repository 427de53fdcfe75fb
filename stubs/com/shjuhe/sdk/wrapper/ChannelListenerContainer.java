/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): it
 * hands the plug-in's other results (7: logged out) on to the game; here it records and prints them.
 */
package com.shjuhe.sdk.wrapper;

import android.util.Log;

import org.json.JSONObject;

public class ChannelListenerContainer {
    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String message, JSONObject data) {
        Log.i("host", "onResult(" + code + ", " + message + ", " + data + ")");
    }
}
