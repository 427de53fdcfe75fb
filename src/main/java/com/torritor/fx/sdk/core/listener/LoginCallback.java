/*
 * Receives a login's outcome, its auth info, a message and whether the login was automatic.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

public interface LoginCallback {
    void loginResult(FxResult result, FxAuthInfo fxAuthInfo, String resultInfo, boolean isAuto);
}
