/*
 * Gives empty bodies for every HubAction callback, so a subclass overrides only the events it
 * handles. Fgysdk's anonymous subclass overrides all of them except onSplash.
 */
package com.syrorix.sdk;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class HubActionAdapter implements HubAction {

    // 登录回调
    @Override
    public void onLogin(int code, String msg, UserInfo userInfo) {

    }
    // 登出回调
    @Override
    public void onLogout(int code) {
    	
    }
    // sdk初始化
    @Override
    public void onInit(int code, String msg) {
    }
    // 支付回调
    @Override
    public void onPay(int code, String msg, PayInfo payInfo) {
    }
    // 退出回调
    @Override
    public void onQuit(boolean quit) {
    }
    @Override
    public void onIsShowingSdkUi(boolean aShowing) {
    	
    }
    /**
     * Deprecated and empty, and kept only to complete the interface.
     */
    @Deprecated
    @Override
    public void onSplash() {
    }

}
