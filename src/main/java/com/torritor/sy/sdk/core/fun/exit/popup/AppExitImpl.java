package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.web.SdkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit confirmation, and the SDK's screens that are open, which an exit finishes.
 */
public class AppExitImpl implements AppExit, AppExitEventCallBack {
    private final UtilFactory utilFactory;
    private final List<Activity> activities = new ArrayList<>();
    private Activity game;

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

    /** The SDK's screens that are open and not closing. */
    public int openScreens() {
        int open = 0;
        for (Activity activity : activities) {
            open += activity.isFinishing() ? 0 : 1;
        }
        return open;
    }

    @Override
    public void exit(Activity activity) {
        game = activity;
        SdkActivity.open(activity, ExitFragment.class, null);
    }

    /** The user confirmed: every screen and the game finish, then the process ends. */
    void confirm() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        if (game != null) {
            game.finish();
        }
        SyGlobalUtils.syUtil().exitApp(SyGlobalUtils.syUtil().application());
    }
}
