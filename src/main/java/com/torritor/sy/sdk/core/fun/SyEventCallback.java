package com.torritor.sy.sdk.core.fun;

import android.app.Activity;

import com.torritor.sy.sdk.core.http.entity.SdkConfig;

/**
 * The SDK's events. SyGlobalUtils.event() hands each call to every module that hears events; a
 * module acts on the ones it overrides.
 */
public interface SyEventCallback {
    default void boxConfigInit(SdkConfig sdkConfig) {
    }

    default void setLoginType(SdkConfig sdkConfig) {
    }

    default void logout(boolean exitGame, boolean tokenInvalid) {
    }

    default void exitEventRecordActivity(Activity activity) {
    }

    default void exitEventRemoveActivity(Activity activity) {
    }

    default void notifyFloatStatusCheck() {
    }
}
