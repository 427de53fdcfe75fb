package com.torritor.sy.sdk.core.config;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.UtilModule;

public class InitRegister implements UtilModule {
    private final UtilFactory utilFactory;

    public InitRegister(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Told when a request that the SDK's start waits for has ended, whatever its outcome.
     */
    public interface RegisterEventFinish {
        void finish();
    }
}
