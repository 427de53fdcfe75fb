/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): the
 * channel configuration that the host hands its plug-in.
 */
package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static Configurationer channelConf = new Configurationer(new JSONObject());
    private final JSONObject values;

    public Configurationer(JSONObject values) {
        this.values = values;
    }

    /** Set by the host when it loads the channel's configuration. */
    public static void setChannelConf(JSONObject values) {
        channelConf = new Configurationer(values);
    }

    public static Configurationer getChannelConf() {
        return channelConf;
    }

    public Object getValue(String key) throws JSONException {
        return values.get(key);
    }
}
