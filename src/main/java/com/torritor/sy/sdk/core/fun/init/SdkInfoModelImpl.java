/*
 * Builds a fresh map of SDK facts on each info() call, from the VERSION constant, a fixed platform
 * value and the SY_CHANNEL meta-data value.
 */
package com.torritor.sy.sdk.core.fun.init;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the SDK in use is: its version, platform and channel (meta-data SY_CHANNEL).
 */
public class SdkInfoModelImpl implements SdkInfoModel {
    public static final String VERSION = "1.0.0";
    private final UtilFactory utilFactory;

    public SdkInfoModelImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public Map<String, String> info() {
        // LinkedHashMap keeps insertion order, so callers iterate version, platform, channel in
        // that order.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("version", VERSION);
        info.put("platform", "yw");
        // Read through syUtil on every call, not cached, so the map reflects the meta-data at call
        // time.
        info.put("channel", SyGlobalUtils.syUtil().getMetaData("SY_CHANNEL", ""));
        return info;
    }
}
