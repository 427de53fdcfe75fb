/*
 * Hears SDK events but overrides no default, so each event does nothing here; it keeps the
 * utilities.
 */
package com.torritor.sy.sdk.core.fun;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SuitAgeRemind implements SuitAgeRemindEvent {
    private final UtilFactory utilFactory;

    public SuitAgeRemind(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
