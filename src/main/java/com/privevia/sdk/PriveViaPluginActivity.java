/*
 * Forwards the host Activity's lifecycle, result, intent, saved-state, configuration, permission
 * and focus events to WXinSDK, passing the Activity given to the constructor each time. onCreate,
 * finish and the four startActivity overloads are empty. onSaveInstanceState,
 * onRequestPermissionsResult and onWindowFocusChanged call the superclass before WXinSDK.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.shjuhe.sdk.plugin.IPluginActivity;
import com.wx.fx.core.WXinSDK;

public class PriveViaPluginActivity extends IPluginActivity {
    private Activity activity;
    /**
     * Keeps its own reference so every forwarded call targets the same Activity that was handed to
     * super.
     */
    public PriveViaPluginActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onCreate() {
    }
    @Override
    public void onStart() {
        WXinSDK.getInstance().onStart(activity);
    }
    @Override
    public void onRestart() {
        WXinSDK.getInstance().onRestart(activity);
    }
    @Override
    public void onResume() {
        WXinSDK.getInstance().onResume(activity);
    }
    @Override
    public void onPause() {
        WXinSDK.getInstance().onPause(activity);
    }
    @Override
    public void onStop() {
        WXinSDK.getInstance().onStop(activity);
    }
    /**
     * Not forwarded here. PriveViaPlugin.onDestory is where WXinSDK.onDestroy is called.
     */
    @Override
    public void onDestroy() {
    }
    @Override
    public void finish() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and data are passed on to WXinSDK unchanged.
        WXinSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
    @Override
    public void onNewIntent(Intent intent) {
        WXinSDK.getInstance().onNewIntent(activity, intent);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    //生命周期横竖屏切换CallBack
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes to the bundle first, then WXinSDK receives the same bundle.
        super.onSaveInstanceState(outState);
        WXinSDK.getInstance().onSaveInstanceState(activity, outState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This override does not call super, unlike the overrides before and after it.
        WXinSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Superclass handling runs first, then WXinSDK receives the same request code and arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WXinSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WXinSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
    }
}
