package com.torritor.sy.sdk.core.fun.apk.update;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface ApkUpdateEvent extends SyEventCallback {
}
