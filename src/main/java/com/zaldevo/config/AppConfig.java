package com.zaldevo.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The fusion glue's settings: the app's id and key (from its meta-data, set by the game), and what
 * the fusion server handed out at init and login.
 */
public class AppConfig {
    public static int appId;
    public static String appKey;
    public static String Sessid;
    public static String Token;
    public static String gametoken;
    public static String time;
    public static String uid;
    public static String USERURL;
    public static String ORDERURL;
    public static String userName;
    public static final Map<String, String> initMap = new HashMap<>();

    /** The id of the app's resource of that name and type, 0 when there is none. */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
