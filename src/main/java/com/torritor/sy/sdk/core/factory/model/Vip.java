package com.torritor.sy.sdk.core.factory.model;

import android.content.Context;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface Vip extends ModelFactory {
    void isVip(SdkFactory.Callback<Boolean> callback);

    void showWindow(Context context);
}
