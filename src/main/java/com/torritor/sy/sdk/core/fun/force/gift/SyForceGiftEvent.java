package com.torritor.sy.sdk.core.fun.force.gift;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface SyForceGiftEvent extends SyEventCallback {
}
