package com.torritor.sy.sdk.core.entity;

/**
 * What the game hands the SDK at start: the addresses of its user agreement and privacy policy
 * (null for the SDK's own).
 */
public class ConfigParams {
    private String userUrl;
    private String privateUrl;

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getPrivateUrl() {
        return privateUrl;
    }

    public void setPrivateUrl(String privateUrl) {
        this.privateUrl = privateUrl;
    }
}
