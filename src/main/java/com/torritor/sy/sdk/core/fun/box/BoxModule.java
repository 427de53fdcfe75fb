/*
 * Hears SDK events through BoxEvent but overrides no default, so each event does nothing here; it
 * keeps the utilities.
 */
package com.torritor.sy.sdk.core.fun.box;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;

public class BoxModule implements BoxEvent {
    private final UtilFactory utilFactory;

    public BoxModule(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
