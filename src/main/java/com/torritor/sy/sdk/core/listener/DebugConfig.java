/*
 * Keeps the chosen server environment by name in the private SharedPreferences file
 * sy_debug_config. getCurrent matches the stored name against the fixed list, and a missing or
 * unknown name gives the first entry. WebRequestFactoryImpl reads the URL only when it builds a
 * service.
 */
package com.torritor.sy.sdk.core.listener;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * The platform server's environments; the one chosen is kept and read by the HTTP layer when it
 * makes its services.
 */
public class DebugConfig {
    private static final String SP_NAME = "sy_debug_config";
    private static final String SP_CURRENT = "current";
    /**
     * Order matters: the first entry is the default.
     */
    private static final List<Config> CONFIGS = Arrays.asList(
            new Config("正式环境", "https://api.sy.example/"),
            new Config("测试环境", "https://test.api.sy.example/"));
    private final SharedPreferences sp;

    public DebugConfig(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public List<Config> getConfigs() {
        return CONFIGS;
    }

    public Config getCurrent() {
        // Null when nothing has been stored; the loop then finds no match.
        String name = sp.getString(SP_CURRENT, null);
        for (Config config : CONFIGS) {
            if (config.getName().equals(name)) {
                return config;
            }
        }
        return CONFIGS.get(0);
    }

    /** Keeps the choice; false when it is the current one already. */
    public boolean setCurrent(Config config) {
        // Compared by name, so an equal-named Config counts as current even if it is another
        // object.
        if (config.getName().equals(getCurrent().getName())) {
            return false;
        }
        // commit writes synchronously, so the choice is stored before true is returned.
        sp.edit().putString(SP_CURRENT, config.getName()).commit();
        return true;
    }

    public static class Config {
        private final String name;
        private final String url;

        public Config(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return name + " " + url;
        }
    }
}
