package com.torritor.sy.sdk.core.fun.red.packets;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface RedPacketEvent extends SyEventCallback {
}
