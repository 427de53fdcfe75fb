package com.torritor.sy.sdk.core.fun.error.exce;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface SyErrorEvent extends SyEventCallback {
}
