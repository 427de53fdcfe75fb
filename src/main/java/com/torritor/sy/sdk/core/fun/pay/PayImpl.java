package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.listener.UtilModule;

public class PayImpl implements UtilModule, PayEventCallback, Pay {
    private final UtilFactory utilFactory;

    public PayImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
