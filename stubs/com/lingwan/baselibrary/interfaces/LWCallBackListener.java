/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry): a result
 * listener of its base library.
 */
package com.lingwan.baselibrary.interfaces;

public interface LWCallBackListener {
    void onSuccess(Object o);

    void onFailure(int code, String message);
}
