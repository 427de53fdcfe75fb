package com.torritor.sy;

import android.app.Application;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.ApplicationInit;

import org.robolectric.RuntimeEnvironment;

/** Hands this test's Application to the platform SDK, as the game's start does. */
public final class SyTestSupport {
    public static Application application() {
        Application application = RuntimeEnvironment.getApplication();
        for (ApplicationInit init : SyGlobalUtils.auto().getApplicationInit()) {
            init.initApplication(application);
        }
        return application;
    }
}
