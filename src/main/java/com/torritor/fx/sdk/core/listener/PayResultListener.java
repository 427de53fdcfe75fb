/*
 * Receives a payment's outcome and an accompanying info text.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxResult;

public interface PayResultListener {
    void payResult(FxResult result, String info);
}
