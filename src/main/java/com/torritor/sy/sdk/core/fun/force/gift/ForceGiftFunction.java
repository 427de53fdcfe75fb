/*
 * Holds the UtilFactory it is built with and declares no handlers of its own for SyForceGiftEvent.
 */
package com.torritor.sy.sdk.core.fun.force.gift;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class ForceGiftFunction implements SyForceGiftEvent {
    private final UtilFactory utilFactory;

    public ForceGiftFunction(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
