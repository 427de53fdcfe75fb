/*
 * Holds the utilities, the config factory and a SyHandler, each set once at construction and final
 * afterwards.
 */
package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

public class UserConfig {
    private final UtilFactory utilFactory;
    private final ConfigFactory configFactory;
    private final SyHandler handler;

    public UserConfig(UtilFactory utilFactory, ConfigFactory configFactory, SyHandler handler) {
        this.utilFactory = utilFactory;
        this.configFactory = configFactory;
        this.handler = handler;
    }
}
