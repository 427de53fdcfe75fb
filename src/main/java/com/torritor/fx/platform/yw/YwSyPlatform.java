/*
 * Supplies the base platform with the YwSDK singleton as its SDK factory, and serves debug
 * settings by wrapping the Sy-side DebugConfig when SyGlobalUtils holds one, otherwise falling
 * back to the base platform's config.
 */
package com.torritor.fx.platform.yw;

import com.torritor.fx.platform.sy.base.BaseSyPlatform;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.YwSDK;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;

public class YwSyPlatform extends BaseSyPlatform {

    @Override
    protected SdkFactory makeInstance() {
        return YwSDK.getInstance();
    }


    @Override
    public DebugConfig getDebugConfig() {
        final com.torritor.sy.sdk.core.listener.DebugConfig debugConfig
                = SyGlobalUtils.instance().getDebugConfig();
        if (debugConfig != null) {
            return new YwSDKDebugConfig(debugConfig);
        }
        return super.getDebugConfig();
    }
}
