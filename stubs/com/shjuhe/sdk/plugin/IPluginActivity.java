/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): the
 * base of a plug-in's activity, to which the host forwards its activity's events.
 */
package com.shjuhe.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public abstract class IPluginActivity {
    protected final Activity hostActivity;

    public IPluginActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void finish();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public void onSaveInstanceState(Bundle outState) {
        Log.i("host", "onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("host", "onRequestPermissionsResult " + requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("host", "onWindowFocusChanged " + hasFocus);
    }
}
