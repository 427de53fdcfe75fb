package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.app.Application;

/**
 * A third-party login SDK, when the app carries one; this app carries none.
 */
public class OtherLogin {
    private static final String WECHAT_SDK = "com.tencent.mm.opensdk.openapi.WXAPIFactory";
    private static final OtherLogin INSTANCE = new OtherLogin();

    public interface InitCallback {
        void result(Boolean ok);
    }

    /** True when the third-party login SDK is in the app. */
    public static boolean otherLoginIsLive() {
        try {
            Class.forName(WECHAT_SDK);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static OtherLogin singleInstance() {
        return INSTANCE;
    }

    public void init(Application application, InitCallback callback) {
        callback.result(otherLoginIsLive());
    }

    public String otherLoginType() {
        return otherLoginIsLive() ? "wechat_login" : "";
    }
}
