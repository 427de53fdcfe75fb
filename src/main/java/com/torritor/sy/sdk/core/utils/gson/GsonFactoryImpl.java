/*
 * Shares one Gson instance for JSON: toJson writes objects, from reads text into the given class,
 * and gson() exposes the instance itself.
 */
package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.listener.UtilModule;

public class GsonFactoryImpl implements UtilModule {
    private final Gson gson = new Gson();

    public Gson gson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T from(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
