/*
 * Shows, hides and toggles the float ball. show asks the server for the float config with the
 * saved user's token, or an empty token when nobody is saved. On the reply it builds a Config
 * whose tap reports a click and opens the user centre, shows the single ActionFloatView and sets
 * its bubble message. notifyFloatStatusCheck hides the ball while AppExitImpl counts an open SDK
 * screen and shows it otherwise; each recorded screen triggers that check.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;
import android.view.View;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.SideType;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.web.SdkActivity;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The float ball over the game: its look from the server's float config for the user, a tap opens
 * the user centre; it hides while an SDK screen is open.
 */
public class FloatBallImpl implements UtilModule, FloatBall, FloatBallEvent {
    private final UtilFactory utilFactory;
    /**
     * True from a finished show until dismiss; only while it is true does the status check change
     * the ball's visibility.
     */
    private boolean shown;

    public FloatBallImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void show(Activity activity) {
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        utilFactory.http().sy().floatConfig(user == null ? "" : user.getToken())
                .enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
                    @Override
                    public void onResponse(SyResp<Map<String, String>> body) {
                        // A refused reply still shows a ball with an empty look: the default icon
                        // because the icon address is null, no red point, and no bubble because
                        // the message is null.
                        Map<String, String> look = body.getRet() == 1 ? body.getContent() : new HashMap<>();
                        // A one-element array, so the click lambda can reach the very Config it is
                        // passed into.
                        Config[] config = new Config[1];
                        // weakRemind is true only for the exact string "true"; any other value, or
                        // a missing key, gives false.
                        config[0] = new Config(look.get("iconUrl"), "true".equals(look.get("weakRemind")), v -> {
                            config[0].reportBubbleEvent(activity, ReportEnum.SDK_FLOAT_CLICK);
                            SdkActivity.open(activity, UserCenterFragment.class, null);
                        });
                        ActionFloatView ball = ActionFloatView.Single.INSTANCE.showFloatView(activity, config[0],
                                view -> view.setSideType(SideType.LEFT, SideType.RIGHT));
                        ball.getAirConfig().setMessage(look.get("bubble"));
                        shown = true;
                    }
                });
    }

    @Override
    public void dismiss() {
        // Cleared first, so a status check that arrives later leaves the removed ball alone.
        shown = false;
        ActionFloatView ball = ActionFloatView.Single.INSTANCE.getFloatView();
        // Removes only a ball that is attached to a parent, so dismissing twice, or before any
        // show, does nothing.
        if (ball != null && ball.getParent() != null) {
            ActionFloatView.Single.INSTANCE.remove();
        }
    }

    @Override
    public void notifyFloatStatusCheck() {
        ActionFloatView ball = ActionFloatView.Single.INSTANCE.getFloatView();
        if (shown && ball != null) {
            // With one SDK screen open and not finishing, openScreens() is 1 and the ball goes
            // GONE. When every recorded screen is finishing, the count is 0 and the ball is
            // VISIBLE.
            ball.setVisibility(SyGlobalUtils.auto().appExitImpl.openScreens() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void exitEventRecordActivity(Activity activity) {
        // Each SDK screen recorded through the event bus rechecks the ball's visibility.
        notifyFloatStatusCheck();
    }
}
