package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface Pay extends ModelFactory {
    void pay(Activity activity, PayInfo payInfo, PayResultListener listener);

    /** Orders on the server and bills it; the result is one of PayActivity's codes. */
    void payOrder(PayInfo payInfo, SdkFactory.Callback<Integer> resultCode);
}
