/*
 * Hears the SDK's events as a voucher module, but overrides none, so each event does nothing.
 */
package com.torritor.sy.sdk.core.fun.voucher;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class VoucherImpl implements VoucherEvent {
    private final UtilFactory utilFactory;

    public VoucherImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
