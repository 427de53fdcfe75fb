/*
 * Stand-in for the crash reporter's native crash handler: it keeps the stage it is given and logs
 * it. No native library is loaded.
 */
package com.tencent.bugly.crashreport.crash.jni;

import android.util.Log;

public class NativeCrashHandler {
    private static final NativeCrashHandler INSTANCE = new NativeCrashHandler();
    private String stage;

    public static NativeCrashHandler getInstance() {
        return INSTANCE;
    }

    public void setStage(String stage) {
        this.stage = stage;
        Log.i("NativeCrashHandler", "setStage " + stage);
    }
}
