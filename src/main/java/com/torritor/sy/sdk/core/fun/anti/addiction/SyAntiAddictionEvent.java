package com.torritor.sy.sdk.core.fun.anti.addiction;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface SyAntiAddictionEvent extends SyEventCallback {
}
