package com.torritor.sy.sdk.core.fun.voucher;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * The events this module hears through SyGlobalUtils.event().
 */
public interface VoucherEvent extends SyEventCallback {
}
