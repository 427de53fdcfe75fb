/*
 * Called when SDK initialization succeeds; it has no failure method.
 */
package com.torritor.fx.sdk.core.listener;

public interface InitCallback {
    void initSuccess();
}
