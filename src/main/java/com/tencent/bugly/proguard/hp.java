package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class hp implements me {
    private a xv = null;
    boolean xw = false;
    String xx = null;

    // Pushes the latest stage to the native crash handler.
    final class a implements Runnable {
        private a() {
        }

        @Override
        public final void run() {
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setStage(hp.this.xx);
            }
            // Clearing the flag lets the next stage change schedule a new update.
            hp.this.xw = false;
        }
    }

    @Override
    public final void aI(String str) {
        // Setting the same stage again schedules nothing.
        if (!TextUtils.equals(this.xx, str)) {
            this.xx = str;
            // Only one delayed update is pending at a time; it picks up the latest stage.
            if (!this.xw) {
                if (this.xv == null) {
                    this.xv = new a();
                }
                this.xw = true;
                // Changes within the 10-second delay are merged, and the update sends whatever xx
                // holds when it runs.
                db.c(this.xv, 10000L);
            }
        }
    }
}
