/*
 * Shows a full-screen splash with the channel logo, then opens MyFirstActivity once the SDK
 * callback runs.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.netease.yofun.external.Api;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any content is attached to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Api.getInstance().displayChannelLogo(this, 1, new Runnable() {
            @Override
            public void run() {
                Log.i("kk","闪屏已显示示");
                Intent intent = new Intent(SplashActivity.this,MyFirstActivity.class);
                startActivity(intent);
                // Finishing the splash keeps the back key from returning to it.
                finish();
            }

        });

    }

}
