/*
 * Holds the one platform controller, a YwSyPlatform created when the class loads, and getInstance
 * returns that same object to every caller.
 */
package com.torritor.fx.sdk;

import com.torritor.fx.platform.yw.YwSyPlatform;
import com.torritor.fx.sdk.core.FxSdkController;

/**
 * The fusion SDK: the platform in use.
 */
public final class FWxSDK {
    private static final FxSdkController INSTANCE = new YwSyPlatform();

    private FWxSDK() {
    }

    public static FxSdkController getInstance() {
        return INSTANCE;
    }
}
