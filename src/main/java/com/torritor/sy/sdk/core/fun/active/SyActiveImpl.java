/*
 * Hears SDK events but overrides no default, so each event does nothing here; it keeps the
 * utilities.
 */
package com.torritor.sy.sdk.core.fun.active;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SyActiveImpl implements SyActiveEvent {
    private final UtilFactory utilFactory;

    public SyActiveImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
