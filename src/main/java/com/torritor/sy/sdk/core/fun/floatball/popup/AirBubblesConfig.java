/*
 * Manages the bubble view beside the float ball in its own application window. The view is
 * inflated once and added to a WindowManager only by showAirBubbles, when it is hidden and has a
 * non-empty message. show tracks whether the view is attached, so removes and layout updates
 * happen only while it is. dismiss drops the message, while innerDismiss keeps it for the next
 * show.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.wx.fx.sdk.R;

/**
 * The air bubble beside the float ball: a short message in its own window, shown while it has one.
 */
public class AirBubblesConfig {
    private final View bubble;
    private final ActionFloatView floatView;
    private String message;
    /**
     * True exactly while the bubble is added to a window.
     */
    private boolean show;

    public AirBubblesConfig(Context context, ActionFloatView floatView) {
        this.floatView = floatView;
        // Inflated without a parent, because it is attached later through the WindowManager.
        bubble = LayoutInflater.from(context).inflate(R.layout.sy_float_air_bubble, null);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnclickListener(View.OnClickListener listener) {
        bubble.setOnClickListener(listener);
    }

    public boolean isShow() {
        return show;
    }

    private WindowManager.LayoutParams params(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.CENTER;
        // Shifts the bubble one ball width toward the centre. With a 60 px ball, x = -100 gives
        // -40 and x = 100 gives 40; x = 0 gives -60.
        params.x = x + (int) (floatView.getWidth() * (x < 0 ? 1.0 : -1.0));
        params.y = y;
        return params;
    }

    public void showAirBubbles(WindowManager windowManager, int x, int y) {
        // Returns when already showing, since adding the same view to a WindowManager twice
        // throws, or when there is no message to show.
        if (show || message == null || message.isEmpty()) {
            return;
        }
        ((TextView) bubble.findViewById(R.id.sy_air_bubble_text)).setText(message);
        windowManager.addView(bubble, params(x, y));
        show = true;
    }

    public void updateLocation(Activity activity, int x, int y) {
        if (show) {
            // Uses the activity's WindowManager, which has to be the one showAirBubbles added the
            // bubble to.
            activity.getWindowManager().updateViewLayout(bubble, params(x, y));
        }
    }

    /** Hides the bubble for now; it shows again at the next showAirBubbles. */
    public void innerDismiss(WindowManager windowManager) {
        if (show) {
            windowManager.removeView(bubble);
            show = false;
        }
    }

    /** Hides the bubble and drops its message. */
    public void dismiss(WindowManager windowManager) {
        innerDismiss(windowManager);
        message = null;
    }

    /** The ball was tapped while the bubble showed: its message is read. */
    public void clickFloat() {
        // Leaves the bubble on screen. After the next hide, showAirBubbles finds no message and
        // the bubble stays hidden.
        message = null;
    }
}
