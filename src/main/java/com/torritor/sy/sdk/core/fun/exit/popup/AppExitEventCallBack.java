package com.torritor.sy.sdk.core.fun.exit.popup;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface AppExitEventCallBack extends SyEventCallback {
}
