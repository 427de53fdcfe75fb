package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

/** Hears the login result that follows a switch of account. */
public interface SwitchAccountListener {
    void switchAccountResult(FxResult result, FxAuthInfo fxAuthInfo);
}
