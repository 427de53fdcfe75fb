package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface LoginEvent extends SyEventCallback {
}
