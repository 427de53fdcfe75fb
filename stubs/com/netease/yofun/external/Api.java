/*
 * Stand-in for the channel SDK of Fgysdk and SplashActivity (not served by any registry), a
 * sign-in and billing service: init succeeds, login accepts anyone and reports a user it makes up,
 * pay answers unpaid unless a test's own call sets it paid, quit answers true, and the logo shows
 * for a second before its callback runs. Every call is logged under the tag "yofun".
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.UUID;

public class Api {
    private static final String TAG = "yofun";
    private static final Api INSTANCE = new Api();
    /** Test setting: the next payments succeed. */
    public static boolean paid;

    private HubAction action;
    private int users;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void register(HubAction action) {
        this.action = action;
    }

    public void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public void displayChannelLogo(Activity activity, int type, Runnable done) {
        TextView logo = new TextView(activity);
        logo.setText("CHANNEL");
        logo.setTextColor(Color.WHITE);
        logo.setTextSize(32);
        logo.setGravity(Gravity.CENTER);
        logo.setBackgroundColor(Color.rgb(200, 40, 40));
        activity.setContentView(logo);
        Log.i(TAG, "logo shown");
        new Handler(Looper.getMainLooper()).postDelayed(done, 1000);
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        action.onInit(0, "");
    }

    /** The user signs in on the channel's screen; any account is accepted. */
    public void login(Activity activity) {
        users++;
        Log.i(TAG, "login");
        action.onLogin(0, "", new UserInfo("yf" + users, UUID.randomUUID().toString().replace("-", "")));
    }

    /** The user logs out on the channel's screen. */
    public void userLogsOut() {
        Log.i(TAG, "user logs out");
        action.onLogout(0);
    }

    public void pay(Activity activity, PayInfo info) {
        Log.i(TAG, "pay " + info);
        action.onPay(paid ? 0 : 9101, paid ? "paid" : "unpaid", info);
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        Log.i(TAG, "uploadGameEventInfo " + info);
    }

    public void quit(Activity activity) {
        Log.i(TAG, "quit");
        action.onQuit(true);
    }
}
