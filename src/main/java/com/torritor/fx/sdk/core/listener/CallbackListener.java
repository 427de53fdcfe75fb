/*
 * Generic single-method callback that passes one value of type T.
 */
package com.torritor.fx.sdk.core.listener;

public interface CallbackListener<T> {
    void callback(T value);
}
