package com.torritor.sy.sdk.core.fun.floatball;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.UtilModule;

public class FloatBallImpl implements UtilModule, FloatBall, FloatBallEvent {
    private final UtilFactory utilFactory;

    public FloatBallImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
