package com.torritor.sy.sdk.core.fun.floatball;

import android.content.Context;
import android.view.View;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;

/**
 * The float ball's look and action: its icon (the default one unless an icon address is set), the
 * red point for unread news, and what a tap does.
 */
public class Config {
    private ActionFloatView floatView;
    private String iconUrl;
    private boolean weakRemind;
    private View.OnClickListener onClick;

    public Config(String iconUrl, boolean weakRemind, View.OnClickListener onClick) {
        this.iconUrl = iconUrl;
        this.weakRemind = weakRemind;
        this.onClick = onClick;
    }

    public void setFloatView(ActionFloatView floatView) {
        this.floatView = floatView;
    }

    public void check(Context context, ActionFloatView.ConfigCheckResult result) {
        result.iconMake(iconUrl != null && !iconUrl.isEmpty(), iconUrl, weakRemind, onClick);
    }

    public void reportBubbleEvent(Context context, ReportEnum event) {
        SyGlobalUtils.auto().dataReportImpl.report(event);
    }
}
