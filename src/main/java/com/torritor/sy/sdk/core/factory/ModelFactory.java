package com.torritor.sy.sdk.core.factory;

/**
 * Marks the SDK's own API interfaces (factory.model) and the modules behind them.
 */
public interface ModelFactory {
}
