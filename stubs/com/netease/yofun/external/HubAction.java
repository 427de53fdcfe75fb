/*
 * Stand-in for the channel SDK of Fgysdk and SplashActivity (not served by any registry): the
 * callbacks it reports to.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onLogin(int code, String msg, UserInfo userInfo);

    void onLogout(int code);

    void onInit(int code, String msg);

    void onPay(int code, String msg, PayInfo payInfo);

    void onQuit(boolean quit);

    void onIsShowingSdkUi(boolean showing);

    @Deprecated
    void onSplash();
}
