/*
 * Called when an ad finishes playing, and carries no data.
 */
package com.torritor.fx.sdk.core.listener;

public interface OnInnerAdPlayFinishListener {
    void onPlayFinish();
}
