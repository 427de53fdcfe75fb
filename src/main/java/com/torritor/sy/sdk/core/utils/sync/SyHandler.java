/*
 * Wraps an Android Handler bound either to the main looper, as the shared UI instance, or to a
 * HandlerThread that the object owns. Work goes in through post, postDelayed and removeCallbacks.
 * quitSafely, isAlive and isInterrupted act on the owned thread, and they treat the UI instance,
 * whose thread is null, as always alive and never interrupted.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * A Handler on the UI thread or on a thread of its own.
 */
public class SyHandler {
    private static final SyHandler UI = new SyHandler(null, Looper.getMainLooper());
    private final HandlerThread thread;
    private final Handler handler;

    private SyHandler(HandlerThread thread, Looper looper) {
        this.thread = thread;
        this.handler = new Handler(looper);
    }

    public static SyHandler getUi() {
        return UI;
    }

    /** A handler on a new daemon thread of that name. */
    public static SyHandler newThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(true);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        thread.start();
        return new SyHandler(thread, thread.getLooper());
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** Posts the task; the name is logged when the task throws. */
    public boolean post(String name, Runnable runnable) {
        return handler.post(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.e("sy-handler", name, e);
                // Rethrowing after logging the name keeps the failure visible to the looper.
                throw e;
            }
        });
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void quitSafely() {
        if (thread != null) {
            thread.quitSafely();
        }
    }

    public boolean isAlive() {
        return thread == null || thread.isAlive();
    }

    public boolean isInterrupted() {
        return thread != null && thread.isInterrupted();
    }
}
