package com.tencent.bugly.proguard;

/**
 * Hears each change of the resolved stage (mb.hc).
 */
public interface me {
    void aI(String str);
}
