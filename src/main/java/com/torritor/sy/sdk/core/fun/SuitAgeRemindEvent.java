package com.torritor.sy.sdk.core.fun;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface SuitAgeRemindEvent extends SyEventCallback {
}
