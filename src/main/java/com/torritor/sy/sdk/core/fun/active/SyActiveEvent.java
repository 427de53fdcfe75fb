package com.torritor.sy.sdk.core.fun.active;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface SyActiveEvent extends SyEventCallback {
}
