/*
 * Hears SDK events but overrides no default, so each event does nothing here; it keeps the
 * utilities.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SyErrorImpl implements SyErrorEvent {
    private final UtilFactory utilFactory;

    public SyErrorImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
