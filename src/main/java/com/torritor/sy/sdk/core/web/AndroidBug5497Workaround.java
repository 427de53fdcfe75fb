/*
 * Attaches a global layout listener to the first child of the activity's content frame. On each
 * layout it measures the visible window area, and when that height has changed it shrinks the
 * child to it or restores full height.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard: the content is resized to the visible part of
 * the window whenever that changes.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        if (child != null) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight != usableHeightPrevious && usableHeight > 0) {
            int total = child.getRootView().getHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A keyboard is taken to be open when more than a quarter of the root is hidden: with
            // a 2000-pixel root and 1200 visible, 800 exceeds 500, so the child gets 1200; with
            // 1900 visible it goes back to MATCH_PARENT.
            params.height = total - usableHeight > total / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
