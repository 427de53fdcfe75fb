package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.torritor.fx.platform.sy.base.BaseSyPlatform;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.listener.DebugConfig;

/**
 * The fusion SDK's state: the Application and the server environments.
 */
public final class FxGlobalUtil {
    private static final FxGlobalUtil INSTANCE = new FxGlobalUtil();
    private Application application;
    private DebugConfig debugConfig;

    public static FxGlobalUtil instance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The fusion platform server's environment. */
    public synchronized DebugConfig getDebugConfig() {
        if (debugConfig == null) {
            debugConfig = new DebugConfig(application);
        }
        return debugConfig;
    }

    /** The environment of the platform in use. */
    public DebugConfig getPlatformDebugConfig() {
        return ((BaseSyPlatform) FWxSDK.getInstance()).getDebugConfig();
    }

    public void showPlatformTip(Activity activity) {
        tip(activity, "平台服务器", getPlatformDebugConfig());
    }

    /** Tells which server of the environment is in use. */
    static void tip(Activity activity, String title, DebugConfig config) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("当前环境：" + config.getConfig())
                .setPositiveButton("知道了", null)
                .show();
    }
}
