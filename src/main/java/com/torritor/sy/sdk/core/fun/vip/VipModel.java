package com.torritor.sy.sdk.core.fun.vip;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.Vip;

public class VipModel implements VipEvent, Vip {
    private final UtilFactory utilFactory;

    public VipModel(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
