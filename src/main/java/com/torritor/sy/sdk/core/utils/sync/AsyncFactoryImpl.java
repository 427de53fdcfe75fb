/*
 * Creates background handlers: each newAsyncHandler call starts a new named daemon thread through
 * SyHandler.newThread.
 */
package com.torritor.sy.sdk.core.utils.sync;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class AsyncFactoryImpl {
    private final UtilFactory utilFactory;

    public AsyncFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public SyHandler newAsyncHandler(String name) {
        return SyHandler.newThread(name);
    }
}
