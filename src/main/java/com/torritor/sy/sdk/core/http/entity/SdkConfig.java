package com.torritor.sy.sdk.core.http.entity;

/**
 * The SDK's config from the platform server: login type, full screen, auto login (1 means on),
 * screen bangs, and the app market status.
 */
public class SdkConfig {
    private int loginType;
    private String os;
    private int fullScreen;
    private int autoLogin;
    private Integer screenBangs;
    private int marketStatus;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOs() {
        return os;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public Integer getScreenBangs() {
        return screenBangs;
    }

    public int getMarketStatus() {
        return marketStatus;
    }
}
