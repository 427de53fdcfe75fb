/*
 * Receives a device identifier as a string.
 */
package com.torritor.fx.sdk.core.listener;

public interface RequestOAIDCallback {
    void onDeviceId(String deviceId);
}
