package com.torritor.fx.sdk.core.entity;

/** What the game hands the fusion SDK at init: its own agreement pages, if it has them. */
public class FxInitConfig {
    private String userUrl;
    private String privateUrl;

    public String getUserUrl() {
        return userUrl;
    }

    public String getPrivateUrl() {
        return privateUrl;
    }
}
