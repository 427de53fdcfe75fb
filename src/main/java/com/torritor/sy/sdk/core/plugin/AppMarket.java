/*
 * Nests Config, which copies the app market status from the platform server's SdkConfig into its
 * own field.
 */
package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;

public class AppMarket {
    /** The app market status that the platform server's config gives. */
    public static class Config {
        private final UtilFactory utilFactory;
        private int status;

        public Config(UtilFactory utilFactory) {
            this.utilFactory = utilFactory;
        }

        public void setStatus(SdkConfig sdkConfig) {
            // Until setStatus runs, status keeps the int default 0.
            status = sdkConfig.getMarketStatus();
        }
    }
}
