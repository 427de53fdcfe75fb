package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface StimulateAdApi extends ModelFactory {
    void preload(Activity activity, String code);

    void show(Activity activity, String code, Runnable finished);
}
