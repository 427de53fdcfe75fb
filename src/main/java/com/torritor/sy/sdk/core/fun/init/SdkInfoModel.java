package com.torritor.sy.sdk.core.fun.init;

import com.torritor.sy.sdk.core.factory.ModelFactory;

import java.util.Map;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface SdkInfoModel extends ModelFactory {
    Map<String, String> info();
}
