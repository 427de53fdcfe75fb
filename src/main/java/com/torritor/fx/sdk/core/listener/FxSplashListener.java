/*
 * Called when the splash screen finishes, and carries no data.
 */
package com.torritor.fx.sdk.core.listener;

public interface FxSplashListener {
    void onSplashFinish();
}
