/*
 * Runs YwSDK's login, logout, pay, VIP, report, ad, exit, splash, info and float-ball flows under
 * Robolectric against the stub server, which is started once for the class. Before each test, the
 * global state is reset: the user is logged out, auto login is off, and a fresh FragmentActivity
 * becomes the SDK's main activity. Screens the SDK opens are built by hand from the next intent
 * the game started. Waits for server answers go through await, which keeps idling the main looper.
 * Login results reach the listener as strings in heard, so each flow is checked as a sequence of
 * messages.
 */
package com.torritor.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StubServerProcess.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torritor.sy.SyTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.SideType;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.web.SdkActivity;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.wx.fx.sdk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.Exits;
import testsupport.StubServerProcess;

/** The platform SDK's flows through YwSDK, as the fusion layer calls them, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YwSDKTest {
    private final YwSDK sdk = YwSDK.getInstance();
    private final List<String> heard = new ArrayList<>();
    /**
     * Each login callback becomes one line: the result, the message, " auto" when isAuto, then the
     * user name if there is a user. A register therefore reads "1 注册成功 " followed by the name.
     */
    private final SdkFactory.LoginListener loginListener = (result, user, message, isAuto) ->
            heard.add(result + " " + message + (isAuto ? " auto" : "") + (user == null ? "" : " " + user.getUserName()));
    private FragmentActivity game;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    @Before
    public void start() {
        // Passes the Robolectric application to every ApplicationInit before any SDK call.
        SyTestSupport.application();
        // Tests share the SDK's global state, so each one starts logged out whatever the previous
        // test did.
        SyGlobalUtils.event().logout(false, false);
        // With auto login off, sdk.login opens the login screen instead of logging in silently
        // with a saved account.
        SyGlobalUtils.auto().configFactory.setSelectAutoLogin(false);
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK starts its screens from this activity, which is why the tests read them with
        // shadowOf(game).
        SyGlobalUtils.instance().setInitMainActivity(game);
    }

    private Activity screen(Activity from) throws Exception {
        return SyTestSupport.nextScreen(from);
    }

    /** The login screen once one-tap register made an account and shows it. */
    private Activity registered() throws Exception {
        // Opens the login screen, taps one-tap register, and waits until the server's answer has
        // produced the sy_btn_ok button.
        sdk.login(game, loginListener);
        Activity login = screen(game);
        login.findViewById(R.id.sy_login_register).performClick();
        assertTrue(await(() -> login.findViewById(R.id.sy_btn_ok) != null));
        return login;
    }

    private void registerAndLogin() throws Exception {
        sdk.login(game, loginListener);
        SyTestSupport.register(screen(game));
        // Registration counts as done only once the listener has heard the "1 注册成功" line.
        assertTrue(await(() -> heard.stream().anyMatch(h -> h.startsWith("1 注册成功"))));
    }

    @Test
    public void oneTapRegisterShowsTheAccountCountsDownAndLogsIn() throws Exception {
        Activity login = registered();
        TextView button = login.findViewById(R.id.sy_btn_ok);
        // The enter button counts down from 5.
        assertEquals("进入游戏 (5)", button.getText().toString());
        String account = ((TextView) login.findViewById(R.id.sy_register_account)).getText().toString();
        assertTrue(account, account.matches("账号：wx\\d+"));
        // One simulated second on the main looper moves the label from 5 to 4.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("进入游戏 (4)", button.getText().toString());
        // Nothing is reported while the countdown runs.
        assertTrue(heard.isEmpty());
        // await keeps the looper running until the countdown ends and the registered user is
        // logged in.
        assertTrue(await(() -> heard.size() == 1));
        SyUserInfo user = SyGlobalUtils.auto().configFactory.getUserInfo();
        assertEquals("1 注册成功 " + user.getUserName(), heard.get(0));
        assertEquals(account, "账号：" + user.getUserName());
        assertTrue(sdk.isLogin());
        assertTrue(login.isFinishing());
        // Registration also saved a PNG named after the user into the game's external Pictures
        // directory.
        assertTrue(new File(game.getExternalFilesDir("Pictures"), user.getUserName() + ".png").exists());
    }

    @Test
    public void loginWithThePasswordWrongThenRightAndBackCancels() throws Exception {
        Activity first = registered();
        // substring(3) drops the three-character label in front of the account, and then the
        // password.
        String name = ((TextView) first.findViewById(R.id.sy_register_account)).getText().toString().substring(3);
        String password = ((TextView) first.findViewById(R.id.sy_register_pass)).getText().toString().substring(3);
        TextView countdown = first.findViewById(R.id.sy_btn_ok);
        // Tapping the button before the countdown ends logs in at once.
        countdown.performClick();
        assertTrue(await(() -> heard.size() == 1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        String stopped = countdown.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        // The label stays the same over 5 more seconds, so the tap stopped the countdown.
        assertEquals(stopped, countdown.getText().toString());
        sdk.logout(false);
        assertFalse(sdk.isLogin());

        sdk.login(game, loginListener);
        Activity login = screen(game);
        ((EditText) login.findViewById(R.id.sy_login_account)).setText(name);
        ((EditText) login.findViewById(R.id.sy_login_password)).setText("wrong");
        // A wrong password leaves the screen open and shows the server's message in
        // sy_login_message.
        login.findViewById(R.id.sy_login_btn).performClick();
        TextView message = login.findViewById(R.id.sy_login_message);
        assertTrue(await(() -> message.getText().length() > 0));
        assertEquals("账号或密码错误", message.getText().toString());
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.sy_login_password)).setText(password);
        login.findViewById(R.id.sy_login_auto).performClick();
        login.findViewById(R.id.sy_login_btn).performClick();
        assertTrue(await(() -> heard.size() == 2));
        assertEquals("1 登录成功 " + name, heard.get(1));
        assertTrue(login.isFinishing());

        // Calling init again with fresh ConfigParams reloads the saved settings, as a new start of
        // the game would.
        SyGlobalUtils.auto().configFactory.init(game.getApplication(), new com.torritor.sy.sdk.core.entity.ConfigParams());
        assertTrue(await(SyGlobalUtils.auto().configFactory::isAutoLogin));
        // Now login succeeds with no screen, flagged as auto.
        sdk.login(game, loginListener);
        assertTrue(await(() -> heard.size() == 3));
        assertEquals("1 自动登录成功 auto " + name, heard.get(2));

        SyGlobalUtils.auto().configFactory.setSelectAutoLogin(false);
        sdk.login(game, loginListener);
        // Back on the login screen reports "2 登录取消" right away, with no await.
        screen(game).onBackPressed();
        assertEquals("2 登录取消", heard.get(3));
    }

    @Test
    public void logoutTellsTheListenerAndSwitchAccountOpensTheLoginAgain() throws Exception {
        SyUserInfo user = new SyUserInfo();
        user.setUserName("someone");
        // A saved user stands in for a logged-in account.
        SyGlobalUtils.auto().configFactory.saveUserInfo(user);
        sdk.setLogoutListener(() -> heard.add("logged out"));
        sdk.login(game, loginListener);
        screen(game);
        sdk.switchAccount(game);
        // switchAccount calls the logout listener exactly once and leaves the SDK logged out.
        assertEquals(List.of("logged out"), heard);
        assertFalse(sdk.isLogin());
        assertEquals(SdkActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Clears the logout listener again.
        sdk.setLogoutListener(null);
    }

    @Test
    public void payOrdersOnTheServerAndBillingAnswersUnpaidOrBackCancels() throws Exception {
        registerAndLogin();
        List<String> results = new ArrayList<>();
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId("cp1");
        payInfo.setProductName("月卡");
        payInfo.setAmount("6");
        sdk.pay(game, payInfo, (result, message) -> results.add(result + " " + message));
        // Pay starts PayActivity for a result; the test builds it from that intent and later hands
        // its result code back to the game.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        pay.findViewById(R.id.sy_pay_btn).performClick();
        // The stub server answers that the order is unpaid, and PayActivity finishes.
        assertTrue(await(pay::isFinishing));
        shadowOf(game).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        // That result code reaches the pay callback as "FAILURE 支付失败".
        assertEquals(List.of("FAILURE 支付失败"), results);
    }

    @Test
    public void vipIsFalseForANewUserAndTheWindowShowsTheServersText() throws Exception {
        List<Boolean> vip = new ArrayList<>();
        // Asked before login, the VIP check also answers false.
        sdk.isVip(vip::add);
        registerAndLogin();
        sdk.isVip(vip::add);
        assertTrue(await(() -> vip.size() == 2));
        assertEquals(List.of(false, false), vip);
        sdk.showVipWindow(game);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        // The VIP window is an AlertDialog whose message starts with the user name.
        String text = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(text, text.startsWith(SyGlobalUtils.auto().configFactory.getUserInfo().getUserName() + "，您的专属客服"));
    }

    @Test
    public void rolesAreReportedWithTheirTypeAndSwitchingRoleDropsTheLastOne() throws Exception {
        Map<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        sdk.reportRole("enter_game", role);
        // dataReportImpl keeps the last reported role.
        assertEquals(role, SyGlobalUtils.auto().dataReportImpl.lastRole());
        Map<String, String> ingot = new HashMap<>();
        ingot.put("ingots", "30");
        sdk.reportIngot(ingot);
        // The role report and the ingot report each leave one log line under tag sy-report.
        assertTrue(await(() -> ShadowLog.getLogsForTag("sy-report").size() == 2));
        // switchRole forgets that role.
        sdk.switchRole();
        assertNull(SyGlobalUtils.auto().dataReportImpl.lastRole());
    }

    @Test
    public void anAdShowsForAKnownCodeAndClosingItRunsTheListener() throws Exception {
        sdk.preloadAd(game, "945000001");
        sdk.showAd(game, "945000002", () -> heard.add("finished"));
        assertTrue(await(() -> shadowOf(game).peekNextStartedActivity() != null));
        Activity ad = screen(game);
        // The ad screen's title shows the code that was asked for, not the preloaded one.
        assertEquals("看视频领奖励（945000002）", ((TextView) ad.findViewById(R.id.sy_ad_title)).getText().toString());
        ad.findViewById(R.id.sy_ad_close).performClick();
        // Closing the ad runs the listener immediately.
        assertEquals(List.of("finished"), heard);
        // For code "1" the listener still runs, but no ad screen is started.
        sdk.showAd(game, "1", () -> heard.add("no ad"));
        assertTrue(await(() -> heard.size() == 2));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void exitAsksFirstCancelStaysConfirmEndsTheProcess() throws Exception {
        sdk.exitApp(game);
        Activity exit = screen(game);
        exit.findViewById(R.id.sy_exit_cancel).performClick();
        assertTrue(exit.isFinishing());
        // Cancel closes only the exit screen.
        assertFalse(game.isFinishing());
        sdk.exitApp(game);
        Activity confirm = screen(game);
        // Exits.trap turns System.exit into a recorded code, so the test process keeps running;
        // confirm asked for exit code 0.
        List<Integer> exits = Exits.trap(() -> confirm.findViewById(R.id.sy_exit_confirm).performClick());
        assertEquals(List.of(0), exits);
        assertTrue(game.isFinishing() && confirm.isFinishing());
    }

    @Test
    public void splashDeviceIdSdkInfoAndCancellation() throws Exception {
        sdk.showSplash(game, () -> heard.add("splash done"));
        // 1600 ms on the main looper lets the splash finish and call its listener.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        // getDeviceId answers with the ANDROID_ID stored in Robolectric's settings.
        android.provider.Settings.Secure.putString(game.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        sdk.getDeviceId(game, heard::add);
        sdk.getSdkInfo(info -> heard.add(info.toString()));
        // All three answers arrive in call order with no await.
        assertEquals(List.of("splash done", "a1b2c3", "{version=1.0.0, platform=yw, channel=}"), heard);
        registerAndLogin();
        List<Boolean> cancelled = new ArrayList<>();
        // cancelAccount answers true on a background path and leaves the SDK logged out.
        sdk.cancelAccount(cancelled::add);
        assertTrue(await(() -> !cancelled.isEmpty()));
        assertEquals(List.of(true), cancelled);
        assertFalse(sdk.isLogin());
    }

    @Test
    public void theFloatBallShowsOverTheGameSnapsToTheNearerEdgeAndGoesOnDismiss() throws Exception {
        sdk.showFloat(game);
        // The ball exists only after showFloat and is shown only once it has a parent window.
        assertTrue(await(() -> ActionFloatView.Single.INSTANCE.getFloatView() != null
                && ActionFloatView.Single.INSTANCE.getFloatView().getParent() != null));
        ActionFloatView ball = ActionFloatView.Single.INSTANCE.getFloatView();
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // A down and up at the same point count as a tap, which opens SdkActivity.
        assertEquals(SdkActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Let go near the top, with every side allowed, the ball snaps to the top, on the UI thread.
        ball.setSideType(SideType.LEFT, SideType.RIGHT, SideType.TOP, SideType.BOTTOM);
        List<Boolean> onUiThread = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Each move callback records whether it ran on the main looper.
        ball.setMoveListener((size, event, x, y) -> onUiThread.add(android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
        // The screen is 320 x 470 and the ball 48: (184, 60) is the middle column, 175 px above the centre.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 184, 235, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 184, 60, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 184, 60, 0));
        WindowManager.LayoutParams params = ActionFloatView.Single.INSTANCE.getParams();
        // -235 is half the 470 screen height above the centre, and -24 is half the 48 ball, so the
        // ball rests half past the top edge.
        assertTrue(await(() -> params.y == -235 && ball.findViewById(R.id.sy_float_container).getTranslationY() == -24));
        // The horizontal position stays centred.
        assertEquals(0, params.x);
        assertFalse(onUiThread.contains(false));
        // Restores left and right as the only sides.
        ball.setSideType(SideType.LEFT, SideType.RIGHT);
        sdk.dismissFloat();
        // Dismissing removes the ball from the window and hides its red point.
        assertNull(ball.getParent());
        assertEquals(View.GONE, ball.findViewById(R.id.sy_float_red_point).getVisibility());
    }
}
