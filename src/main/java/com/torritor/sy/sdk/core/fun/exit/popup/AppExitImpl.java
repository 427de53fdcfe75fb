package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's screens that are open, so that an exit can finish them.
 */
public class AppExitImpl implements AppExit, AppExitEventCallBack {
    private final UtilFactory utilFactory;
    private final List<Activity> activities = new ArrayList<>();

    public AppExitImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void exitEventRecordActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void exitEventRemoveActivity(Activity activity) {
        activities.remove(activity);
    }
}
