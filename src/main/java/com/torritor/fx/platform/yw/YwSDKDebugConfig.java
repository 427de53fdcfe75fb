/*
 * Presents the platform SDK's server environments through the fusion SDK's DebugConfig type. Reads
 * and writes go to the wrapped platform config. Each read copies the platform's entries into new
 * fusion Config objects. super(null) leaves the base class's preferences unset, and all three of
 * its methods that read them are overridden here.
 */
package com.torritor.fx.platform.yw;

import com.torritor.fx.sdk.core.listener.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform SDK's server environments as the fusion type.
 */
public class YwSDKDebugConfig extends DebugConfig {
    private final com.torritor.sy.sdk.core.listener.DebugConfig config;

    public YwSDKDebugConfig(com.torritor.sy.sdk.core.listener.DebugConfig config) {
        super(null);
        this.config = config;
    }

    private static Config wrap(com.torritor.sy.sdk.core.listener.DebugConfig.Config config) {
        return new Config(config.getName(), config.getUrl());
    }

    @Override
    public List<Config> getDebugConfigSet() {
        List<Config> configs = new ArrayList<>();
        for (com.torritor.sy.sdk.core.listener.DebugConfig.Config each : config.getConfigs()) {
            configs.add(wrap(each));
        }
        return configs;
    }

    @Override
    public Config getConfig() {
        return wrap(config.getCurrent());
    }

    @Override
    public void setConfig(String url) {
        for (com.torritor.sy.sdk.core.listener.DebugConfig.Config each : config.getConfigs()) {
            // The match is by URL. A URL that matches no entry changes nothing, and if several
            // entries share the URL, the last one set wins.
            if (each.getUrl().equals(url)) {
                config.setCurrent(each);
            }
        }
    }
}
