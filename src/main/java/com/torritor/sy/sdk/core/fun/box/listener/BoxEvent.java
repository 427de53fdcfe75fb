package com.torritor.sy.sdk.core.fun.box.listener;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface BoxEvent extends SyEventCallback {
}
