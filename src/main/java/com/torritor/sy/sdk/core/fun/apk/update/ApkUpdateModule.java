/*
 * Hears SDK events but overrides no default, so each event does nothing here; it only keeps the
 * utilities.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class ApkUpdateModule implements ApkUpdateEvent {
    private final UtilFactory utilFactory;

    public ApkUpdateModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
