/*
 * Holds the Application handed over at init and gives access to one private SharedPreferences file
 * for the SDK. initApplication must run before application(), globalSP() or any putSp, because
 * they all go through that Application.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.listener.UtilModule;

/**
 * Knows the Application and keeps the SDK's global preferences.
 */
public class SyActivityFactory implements UtilModule, ApplicationInit {
    public static final String GLOBAL_SP_NAME = "sy_global_sp";
    private final UtilFactory utilFactory;
    private Application application;

    public SyActivityFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void initApplication(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }

    public SharedPreferences globalSP() {
        return application.getSharedPreferences(GLOBAL_SP_NAME, Context.MODE_PRIVATE);
    }

    public void putSp(String key, int value) {
        // Each putSp writes one key with apply(), which updates memory at once and disk in the
        // background; a later put of the same key replaces the value.
        globalSP().edit().putInt(key, value).apply();
    }

    public void putSp(String key, boolean value) {
        globalSP().edit().putBoolean(key, value).apply();
    }

    public void putSp(String key, String value) {
        globalSP().edit().putString(key, value).apply();
    }
}
