/*
 * Stand-in for the game engine's activity that MyFirstActivity starts after the agreement (the
 * engine itself is not rebuilt). It does the game's part and no more: it sets AppConfig's app id and
 * key from the app's meta-data, inits the fusion glue and logs in once init succeeds, and on the
 * user's steps (call(action, arg)) pays, reports role events, shows the splash overlay, has the user
 * log out on the channel's screen and exits.
 * What its listeners receive is logged under the tag "game".
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.netease.yofun.external.Api;
import com.syrorix.sdk.Fgysdk;
import com.zaldevo.common.ApiListenerInfo;
import com.zaldevo.common.ZaldeVo;
import com.zaldevo.config.AppConfig;
import com.zaldevo.model.PaymentInfo;

public class AppActivity extends Activity {
    private static final String TAG = "game";
    private boolean loggingIn;
    private int bills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("game running");
        setContentView(view);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            AppConfig.appId = info.metaData.getInt("ZALDEVO_APPID");
            AppConfig.appKey = info.metaData.getString("ZALDEVO_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ZaldeVo.userlistenerinfo = new ApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                Log.i(TAG, "logout: " + obj);
            }
        };
        Fgysdk.getInstatnce(this).FgInit(this, msg -> {
            Log.i(TAG, "init: " + msg);
            if (!loggingIn) {
                loggingIn = true;
                Fgysdk.getInstatnce(this).FgLogin(this, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.i(TAG, "login: " + obj);
                    }
                });
            }
        });
    }

    /** One user step: pay=YUAN, role=ACTION (createRole, enterServer, levelUp, …), flash, channelLogout, exit. */
    public void call(String action, String arg) {
        switch (action) {
            case "pay":
                bills++;
                PaymentInfo payment = new PaymentInfo();
                payment.setBillno("bill" + System.currentTimeMillis() + bills);
                payment.setAmount(arg != null ? arg : "6");
                payment.setExtrainfo("{\"bill\":" + bills + "}");
                payment.setServerid("s1");
                payment.setIstest("0");
                payment.setRolename("hero");
                payment.setRolelevel("12");
                payment.setRoleid("r1001");
                payment.setProductid("gems60");
                payment.setSubject("钻石");
                Fgysdk.getInstatnce(this).FgPay(this, payment, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.i(TAG, "paid: " + obj);
                    }
                });
                break;
            case "role":
                Fgysdk.getInstatnce(this).setExtData(this, arg, "r1001", "hero", "12", "s1", "server one",
                        "50", "3", "guild", "50", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            case "flash":
                Fgysdk.flashScreen(this);
                break;
            case "channelLogout":
                // The user logs out on the channel's own screen.
                Api.getInstance().userLogsOut();
                break;
            case "exit":
                Fgysdk.getInstatnce(this).exit(this, null);
                break;
            default:
                throw new IllegalArgumentException("unknown game step: " + action);
        }
    }
}
