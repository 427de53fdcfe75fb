/*
 * Receives whether an account cancellation went through, as a boolean.
 */
package com.torritor.fx.sdk.core.listener;

public interface CancellationAccountCallback {
    void cancellationResult(boolean cancelled);
}
