/*
 * Listener PayImpl.pay hands to PayActivity for a payment's outcome and message.
 */
package com.torritor.sy.sdk.core.fun.pay;

public interface PayResultListener {
    void payResult(PayResult result, String message);
}
