package com.tencent.bugly.proguard;

/**
 * Listener type that mb.a(md) keeps in DU.
 */
public interface md {
}
