package com.torritor.fx.sdk.core.listener;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * A server's environments: the one chosen is kept and read on start by the HTTP layer it belongs
 * to. This one is the fusion platform server's.
 */
public class DebugConfig {
    private static final List<Config> CONFIGS = Arrays.asList(
            new Config("正式环境", "https://wxfxapi.example/"),
            new Config("测试环境", "https://test.wxfxapi.example/"));
    private final SharedPreferences sp;

    public DebugConfig(Context context) {
        sp = context == null ? null : context.getSharedPreferences("fx_debug_config", Context.MODE_PRIVATE);
    }

    public List<Config> getDebugConfigSet() {
        return CONFIGS;
    }

    public Config getConfig() {
        String current = sp.getString("current", null);
        for (Config config : CONFIGS) {
            if (config.getConfig().equals(current)) {
                return config;
            }
        }
        return CONFIGS.get(0);
    }

    public void setConfig(String config) {
        sp.edit().putString("current", config).commit();
    }

    public static class Config {
        private final String name;
        private final String config;

        public Config(String name, String config) {
            this.name = name;
            this.config = config;
        }

        /** The server's base URL, which names the environment. */
        public String getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return name + " " + config;
        }
    }
}
