/*
 * Receives an outcome, the SDK's info as string pairs, and a message.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxResult;

import java.util.Map;

public interface SdkInfoCallback {
    void sdkInfo(FxResult result, Map<String, String> sdkInfo, String message);
}
