/*
 * Keeps the config factory, the shared utilities and the game's start parameters; each is set once
 * at construction and is final afterwards.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SySDKConfig {
    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;
    private final ConfigParams configParams;

    public SySDKConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams configParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }
}
