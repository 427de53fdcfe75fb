/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry): a result
 * listener.
 */
package com.wx.fx.core.interfaces;

public interface CallBackListener {
    void onSuccess(Object o);

    void onFailure(int code, String message);
}
