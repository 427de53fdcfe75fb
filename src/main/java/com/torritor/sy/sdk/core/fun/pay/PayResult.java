/*
 * Outcomes passed to PayResultListener along with a message.
 */
package com.torritor.sy.sdk.core.fun.pay;

public enum PayResult {
    SUCCESS, FAILURE, CANCEL, NONE
}
