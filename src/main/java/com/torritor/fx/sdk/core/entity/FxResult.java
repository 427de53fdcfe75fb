/*
 * Outcome of an SDK call as passed to the result callbacks.
 */
package com.torritor.fx.sdk.core.entity;

public enum FxResult {
    SUCCESS, CANCEL, FAILURE
}
