/*
 * Activity callbacks that the SDK takes part in. Each passes the game activity together with the
 * arguments of the matching Android callback.
 */
package com.torritor.fx.sdk.core.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's events that the SDK takes part in.
 */
public interface ActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onNewIntent(Activity activity, Intent intent);
}
