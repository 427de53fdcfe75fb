/*
 * Hears SDK events through CloudAppEvent but overrides no default, so each event does nothing
 * here; it keeps the utilities.
 */
package com.torritor.sy.sdk.core.fun.cloudapp;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class TencentCloudAppImpl implements CloudAppEvent {
    private final UtilFactory utilFactory;

    public TencentCloudAppImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
