package com.torritor.sy.sdk.core.fun.inner.ad;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface InnerAdEvent extends SyEventCallback {
}
