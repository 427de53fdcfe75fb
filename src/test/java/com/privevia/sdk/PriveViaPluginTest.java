/*
 * Puts PriveViaPlugin behind PluginHostActivity and drives it either through the host's
 * call(action, arg) or by calling plugin methods directly. Outcomes are read from log lines: the
 * host tag holds what reached the host and the WXinSDK tag holds the calls made on the channel
 * SDK. Static switches on WXinSDK steer the channel (init or login failing, payment succeeding,
 * ID-card binding). They outlive a test, so resetChannel restores them. JUnit builds a new test
 * instance per test, so host and plugin are fresh each time.
 */
package com.privevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.shjuhe.sdk.PluginHostActivity;
import com.shjuhe.sdk.config.Configurationer;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The plug-in as the host (stand-in) loads and calls it. */
@RunWith(RobolectricTestRunner.class)
public class PriveViaPluginTest {
    /**
     * Built in field initialization, so every test starts with a host that has already been
     * created, started and resumed.
     */
    private final ActivityController<PluginHostActivity> host = Robolectric.buildActivity(PluginHostActivity.class).setup();
    private final PriveViaPlugin plugin = new PriveViaPlugin();

    @After
    public void resetChannel() {
        // Restores the normal channel behaviour: init and login succeed, payment does not, and the
        // account counts as bound ("1").
        WXinSDK.initFails = false;
        WXinSDK.loginFails = false;
        WXinSDK.paid = false;
        WXinSDK.isBindIdCard = "1";
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Returns the latest line under the tag that starts with prefix, or null if no line does.
     */
    private String last(String tag, String prefix) {
        String found = null;
        for (String line : log(tag)) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    private void call(String action, String arg) throws Exception {
        host.get().call(action, arg);
    }

    @Test
    public void initReportsTheChannelResultToTheHost() throws Exception {
        // Init through the host succeeds. Then, with initFails set, a direct initActivity reports
        // false, so the host logs both outcomes in that order.
        call("init", null);
        WXinSDK.initFails = true;
        plugin.initActivity(host.get());
        assertEquals(List.of("onChannelInit(true)", "onChannelInit(false)"), log("host"));
    }

    @Test
    public void loginBeforeInitFailsAndAfterInitKeepsTheToken() throws Exception {
        // A login before any init is refused with code 2.
        call("login", null);
        call("init", null);
        // Init alone leaves the login data as an empty object.
        assertEquals("{}", plugin.getLoginData().toString());
        call("login", null);
        assertEquals(List.of("onChannelLogined(2, login failed)", "onChannelInit(true)", "onChannelLogined(1, login success)"), log("host"));
        // A successful login also shows the channel's float view.
        assertTrue(log("WXinSDK").contains("showFloatView"));

        plugin.initActivity(host.get());
        plugin.login(host.get());
        assertTrue(plugin.isLogined());
        JSONObject data = plugin.getLoginData();
        // The token handed on is 32 characters long, and ext_info carries the channel user id.
        assertEquals(32, data.getString("token").length());
        assertTrue(data.getString("ext_info").contains("channel_uid"));
    }

    @Test
    public void loginAsksForRealNameOnlyForAnUnboundAccountAndReportsChannelFailure() throws Exception {
        plugin.initActivity(host.get());
        // Only the channel calls logged after this point are compared.
        int before = log("WXinSDK").size();
        plugin.login(host.get());
        WXinSDK.isBindIdCard = "0";
        plugin.login(host.get());
        List<String> calls = log("WXinSDK").subList(before, log("WXinSDK").size());
        // A bound account gets login and then float view. With isBindIdCard set to "0", the
        // real-name listener is registered between them.
        assertEquals(List.of("login", "showFloatView", "login", "setRealNameCallbackListener", "showFloatView"), calls);
        WXinSDK.loginFails = true;
        plugin.login(host.get());
        // With loginFails set, the latest report to the host is the failure with code 2.
        assertEquals("onChannelLogined(2, login failed)", last("host", "onChannelLogined"));
    }

    @Test
    public void ownLoginedKeepsTheAccessTokenAndPayGoesInFenWithTheLastRole() throws Exception {
        plugin.initActivity(host.get());
        // The params object of the own-login answer goes to the channel whole, as initUserInfo.
        plugin.ownLogined(new JSONObject("{\"params\":{\"access_token\":\"at-9\",\"user_id\":\"u1\"}}"));
        assertEquals("initUserInfo {\"access_token\":\"at-9\",\"user_id\":\"u1\"}", last("WXinSDK", "initUserInfo"));
        Map<String, Object> role = new HashMap<>();
        role.put("type", "upgrade");
        role.put("level", 12);
        role.put("vip", "3");
        // The role reported before paying supplies level 12 and VIP 3 to the order.
        plugin.uploadRole(role);
        plugin.pay(new JSONObject("{order:o1,server_id:s1,server_name:one,role_id:r1,role_name:hero,amount:\"6\","
                + "product_id:p1,product_name:gems,extend:x,notify_url:n}"));
        // The amount "6" is yuan and reaches the channel as 600 fen (6 × 100), together with the
        // access token from ownLogined and one unit of the product.
        String pay = last("WXinSDK", "pay ");
        assertTrue(pay, pay.contains("money=600 fen") && pay.contains("accessToken=at-9")
                && pay.contains("roleLevel=12") && pay.contains("roleVipLevel=3") && pay.contains("gems x1"));
        // paid is false after the reset, so the channel answers with failure code 2.
        assertEquals("onChannelPay(2, pay failed)", last("host", "onChannelPay"));
        WXinSDK.paid = true;
        // Through the host, 30 becomes 3000 fen, and with paid set the answer is success code 1.
        call("pay", "30");
        assertTrue(last("WXinSDK", "pay ").contains("money=3000 fen"));
        assertEquals("onChannelPay(1, pay success)", last("host", "onChannelPay"));
    }

    @Test
    public void uploadRoleReportsFourTypesAndFillsTheDefaults() throws Exception {
        call("init", null);
        // Five types produce four reports, because chat sends none. The others map to create 3,
        // start 4, upgrade 5 and select_server 2.
        for (String type : new String[] {"create", "start", "upgrade", "select_server", "chat"}) {
            call("uploadRole", type);
        }
        List<String> reports = new ArrayList<>();
        for (String line : log("WXinSDK")) {
            if (line.startsWith("submitRoleInfo")) {
                // Takes the text between "reportType=" (11 characters) and the first comma.
                reports.add(line.substring(line.indexOf("reportType=") + 11, line.indexOf(',')));
            }
        }
        assertEquals(List.of("3", "4", "5", "2"), reports);

        // Empty, null and the string "null" all fall back to defaults: -1 for numbers, unknown for
        // names, 0000-00-00 for the server's creation date and 0 for the balance. The given
        // create_time of 7 passes through unchanged.
        Map<String, Object> role = new HashMap<>();
        role.put("type", "start");
        role.put("level", "");
        role.put("role_name", null);
        role.put("server_id", "null");
        role.put("create_time", "7");
        plugin.uploadRole(role);
        assertEquals("submitRoleInfo GameRoleParams{reportType=4, role=-1/unknown, level=-1, vip=-1, union=unknown, "
                + "server=unknown/unknown, serverCreated=0000-00-00, created=7, balance=0}", last("WXinSDK", "submitRoleInfo"));
    }

    @Test
    public void channelLogoutAndAccountSwitchTellTheGameThenGoBackToTheEntrance() throws Exception {
        call("init", null);
        call("login", null);
        // Channel logout and account switch each tell the game onResult(7, null, null). The switch
        // then reports a fresh login. Both send the player back to the game's entrance, hence the
        // count of two.
        call("channelLogout", null);
        call("accountSwitch", null);
        assertEquals(List.of("onChannelInit(true)", "onChannelLogined(1, login success)", "onResult(7, null, null)",
                "onResult(7, null, null)", "onChannelLogined(1, login success)"), log("host"));
        assertEquals(2, java.util.Collections.frequency(log("WXinSDK"), "back to the game's entrance"));
    }

    @Test
    public void extrasCarryTheChannelVersionOrStayEmpty() throws Exception {
        // With an SDK version in the channel config, the login and pay extras both carry it. With
        // an empty config, both maps are empty.
        Configurationer.setChannelConf(new JSONObject().put("channel_sdk_version", "2.3.1"));
        assertEquals("{channel_sdk_version=2.3.1}", plugin.getLoginExt().toString());
        assertEquals("{channel_sdk_version=2.3.1}", plugin.getPayExt().toString());
        Configurationer.setChannelConf(new JSONObject());
        assertTrue(plugin.getLoginExt().isEmpty());
        assertTrue(plugin.getPayExt().isEmpty());
        // This plugin instance was never logged in, so isLogined stays false.
        assertFalse(plugin.isLogined());
    }

    @Test
    public void hostActivityEventsReachTheChannel() throws Exception {
        call("init", null);
        // Exit, window focus, a configuration change and the rest of the lifecycle all go through
        // the host. Each must appear among the channel calls, and the focus change must also be
        // logged on the host side.
        call("exit", null);
        host.get().onWindowFocusChanged(true);
        host.configurationChange(new Configuration());
        host.pause().stop().destroy();
        List<String> calls = log("WXinSDK");
        // onStart and onResume come from the setup performed when the host field was built.
        for (String expected : new String[] {"onStart", "onResume", "exit", "onWindowFocusChanged true", "onPause", "onStop", "onDestroy"}) {
            assertTrue(expected, calls.contains(expected));
        }
        assertTrue(log("host").contains("onWindowFocusChanged true"));
    }
}
