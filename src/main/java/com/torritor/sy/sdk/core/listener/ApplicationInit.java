package com.torritor.sy.sdk.core.listener;

import android.app.Application;

/**
 * A module that learns the Application when the game hands it to the SDK.
 */
public interface ApplicationInit {
    void initApplication(Application application);
}
