package com.torritor.sy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.ApplicationInit;

import org.robolectric.Robolectric;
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

    /** One-tap register on the login screen, then the tap that enters the game. */
    public static void register(Activity login) throws Exception {
        login.findViewById(com.torritor.wx.fx.sdk.R.id.sy_login_register).performClick();
        if (!testsupport.StubServerProcess.await(() -> login.findViewById(com.torritor.wx.fx.sdk.R.id.sy_btn_ok) != null)) {
            throw new AssertionError("no account shown");
        }
        login.findViewById(com.torritor.wx.fx.sdk.R.id.sy_btn_ok).performClick();
    }

    /** Opens the screen that the activity just started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity nextScreen(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }
}
