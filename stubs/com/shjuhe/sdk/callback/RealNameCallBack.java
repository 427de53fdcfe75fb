/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): the
 * result of a real-name check.
 */
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
    void onResult(int code, String message);
}
