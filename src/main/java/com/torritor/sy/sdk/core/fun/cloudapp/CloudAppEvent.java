package com.torritor.sy.sdk.core.fun.cloudapp;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface CloudAppEvent extends SyEventCallback {
}
