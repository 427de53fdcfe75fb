package com.torritor.sy.sdk.core.fun.vip;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface VipEvent extends SyEventCallback {
}
