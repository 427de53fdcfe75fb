/*
 * Shares one state object through hb() that tracks the current foreground activity and a stage
 * name. i stores the activity by weak reference with its class names, logs the full name into a
 * ten-slot history when DZ is empty, then calls hc. hc resolves the stage, which is DZ or else the
 * activity's simple name, and passes it to each me listener in DV only when it differs from the
 * last one sent.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class mb {
    private static final mb DT = new mb();
    private WeakReference<Activity> DW = null;
    private String DX = "";
    public String DY = "";
    public String DZ = "";
    private int Eb = -1;
    private String xx = "";
    public final CopyOnWriteArraySet<md> DU = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<me> DV = new CopyOnWriteArraySet<>();
    // Ring buffer of the last 10 recorded names.
    private final String[] Ea = new String[10];

    public static mb hb() {
        return DT;
    }

    protected mb() {
        Arrays.fill(this.Ea, "");
    }

    public final void a(md listener) {
        this.DU.add(listener);
    }

    public final void i(Activity activity) {
        // Repeated calls for the same live activity are skipped, so listeners are not notified
        // twice.
        if (activity != null && (this.DW == null || this.DW.get() != activity)) {
            this.DW = new WeakReference<>(activity);
            this.DY = activity.getClass().getName();
            this.DX = activity.getClass().getSimpleName();
            if (TextUtils.isEmpty(this.DZ)) {
                bl(this.DY);
            }
            hc();
        }
    }

    public final void bl(String str) {
        // Advances before writing and skips a name equal to the newest entry: the first call moves
        // Eb from -1 to 0, and after slot 9 it wraps to 0, overwriting the oldest name.
        if (this.Eb < 0 || !TextUtils.equals(str, this.Ea[this.Eb])) {
            this.Eb = (this.Eb + 1) % 10;
            this.Ea[this.Eb] = str;
        }
    }

    public final void hc() {
        String resolveStage = hd();
        // xx holds the last stage sent, so listeners such as hp only hear about real changes.
        if (!TextUtils.equals(resolveStage, this.xx)) {
            this.xx = resolveStage;
            Iterator<me> it = this.DV.iterator();
            while (it.hasNext()) {
                it.next().aI(resolveStage);
            }
        }
    }

    private String hd() {
        if (TextUtils.isEmpty(this.DZ)) {
            return this.DX;
        }
        return this.DZ;
    }

    public static String he() {
        return DT.hd();
    }

    public static String hf() {
        return DT.DX;
    }
}
