package com.torritor.sy.sdk.core.utils.wait.queue;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface WaitQueueEvent extends SyEventCallback {
}
