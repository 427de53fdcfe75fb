/*
 * Gives each module its shared helpers: async work, base messages, HTTP requests, activity
 * tracking and JSON. LoginAuthImpl, for one, makes its server calls through http().
 */
package com.torritor.sy.sdk.core.factory;

import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;

/**
 * The utilities every module is built with.
 */
public interface UtilFactory {
    AsyncFactoryImpl async();

    BaseMessageFactoryImpl base();

    WebRequestFactory http();

    SyActivityFactory activity();

    GsonFactoryImpl gson();
}
