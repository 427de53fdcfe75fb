package com.torritor.sy.sdk.core.listener;

/**
 * A module that takes part in the SDK's start: constructorInit runs once the registry is built.
 */
public interface UtilModule {
    default void constructorInit() {
    }
}
