/*
 * Backs the AntiAddiction API, which declares no methods. It also hears SDK events but overrides
 * no default, so each event does nothing here.
 */
package com.torritor.sy.sdk.core.fun.anti.addiction;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.listener.UtilModule;

public class AntiAddictionImpl implements AntiAddiction, UtilModule, SyAntiAddictionEvent {
    private final UtilFactory utilFactory;

    public AntiAddictionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }
}
