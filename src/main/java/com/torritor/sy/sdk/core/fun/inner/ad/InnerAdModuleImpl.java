package com.torritor.sy.sdk.core.fun.inner.ad;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;

public class InnerAdModuleImpl implements InnerAdEvent, StimulateAdApi {
    private final UtilFactory utilFactory;

    public InnerAdModuleImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
