package com.torritor.fx.sdk.core;

import android.app.Activity;

/**
 * Shows the fusion platform server in use.
 */
public final class UriTipDialog {
    public static void show(Activity activity) {
        FxGlobalUtil.tip(activity, "融合服务器", FxGlobalUtil.instance().getDebugConfig());
    }
}
