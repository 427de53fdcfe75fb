package com.zaldevo.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrorix.sdk.Fgysdk;

/**
 * Hands results to the game on the main thread: what=1 a login result to Fgysdk.mListener, what=2
 * a paid bill to the last pay listener. userlistenerinfo is the game's logout listener.
 */
public class ZaldeVo {
    public static ApiListenerInfo userlistenerinfo;

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ApiListenerInfo listener = msg.what == 1 ? Fgysdk.mListener : msg.what == 2 ? Fgysdk.paylistener : null;
            if (listener != null) {
                listener.onSuccess(msg.obj);
            }
        }
    };
}
