/*
 * Holds the UtilFactory it is given and declares no handlers of its own for RedPacketEvent.
 */
package com.torritor.sy.sdk.core.fun.red.packets;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class RedPackets implements RedPacketEvent {
    private final UtilFactory utilFactory;

    public RedPackets(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
