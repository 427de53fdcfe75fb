/*
 * Keeps the game's start parameters, which carry its agreement and privacy addresses, next to the
 * config factory and utilities. initConfig can replace those parameters later.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * The addresses the SDK shows: the game's user agreement and privacy policy.
 */
public class SyUrlConfig {
    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;
    /**
     * Not final, because initConfig may swap it.
     */
    private ConfigParams configParams;

    public SyUrlConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams configParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    /**
     * A null argument is ignored, so the parameters from the constructor or from the last non-null
     * call stay.
     */
    public void initConfig(ConfigParams configParams) {
        if (configParams != null) {
            this.configParams = configParams;
        }
    }
}
