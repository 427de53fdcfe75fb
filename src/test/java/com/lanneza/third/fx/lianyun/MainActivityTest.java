/*
 * Drives the demo MainActivity under Robolectric by clicking its buttons and working through the
 * screens the SDKs open. It checks the outcomes through toasts, log lines, dialogs and SDK state.
 * StubServerProcess is started once per class so that network calls get answers. Each test begins
 * with the user protocol already accepted and nobody logged in, and start must run before click or
 * login. Asynchronous results are polled with await, and paths expected to end the process run
 * under Exits.trap, whose result is compared with List.of(0).
 */
package com.lanneza.third.fx.lianyun;

import static com.torritor.sy.SyTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StubServerProcess.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.sy.SyTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import testsupport.Exits;
import testsupport.StubServerProcess;

/** The demo app's buttons, as a user takes them, over the fusion and platform SDKs and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start; it stays null until then, so click and login cannot be used before a test
     * calls start.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test so that the logins, reports and payments below have a server to
        // answer them.
        StubServerProcess.ensure();
    }

    @Before
    public void agreed() {
        // Marks the protocol as agreed so that start does not open the agreement screen. commit
        // writes synchronously, so the flag is in place before the activity reads it.
        SyTestSupport.application().getSharedPreferences(UserProtocolActivity.USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(UserProtocolActivity.USER_PROTOCOL_AGREE_KEY, true).commit();
        // The SDK singleton outlives a single test, so any login left by an earlier test is
        // cleared here.
        FWxSDK.getInstance().logout(false);
    }

    private void start() {
        // setup drives create, start and resume, so the layout and its click listeners exist
        // before any click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private static boolean logged(String tag, String text) {
        // Searches every message logged under the tag so far, not only the newest one, so an
        // earlier match also counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private void login() throws Exception {
        // Opens the platform login screen and registers on it. Then it waits until the SDK logs
        // user info carrying an access token, which shows that the server's answer arrived.
        click(R.id.login2);
        SyTestSupport.register(nextScreen(main));
        assertTrue(await(() -> logged("sy-login", "initUserInfo {\"access_token\"")));
    }

    @Test
    public void firstStartAsksForTheAgreementThenInitsAndRefusingTwiceExits() throws Exception {
        // Clearing the preferences removes the agreement set in agreed, so this start must ask for
        // it.
        SyTestSupport.application().getSharedPreferences(UserProtocolActivity.USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        start();
        // MainActivity starts the protocol screen for a result. Its intent is rebuilt into a real
        // activity so that its buttons can be clicked.
        ShadowActivity.IntentForResult agreement = shadowOf(main).getNextStartedActivityForResult();
        Activity protocol = Robolectric.buildActivity(UserProtocolActivity.class, agreement.intent).setup().get();
        protocol.findViewById(com.torritor.wx.fx.sdk.R.id.btn_agree).performClick();
        // Hands the protocol's result code back to MainActivity the way the platform would. This
        // is what lets init run and log the loaded message.
        shadowOf(main).receiveResult(agreement.intent, shadowOf(protocol).getResultCode(), null);
        assertTrue(logged("fx-wxfx-demo", "loadMsg: {"));
        assertTrue(await(() -> logged("sy-config", "checkThirdSDK")));
        assertTrue(UserProtocolActivity.agree(main));

        // Second half: the agreement is forgotten and the app started again, this time to be
        // refused.
        UserProtocolActivity.setAgree(main, false);
        start();
        agreement = shadowOf(main).getNextStartedActivityForResult();
        protocol = Robolectric.buildActivity(UserProtocolActivity.class, agreement.intent).setup().get();
        // Pending fragment transactions are executed between the two refuse clicks so that
        // whatever the first click changed is in place before the second.
        protocol.findViewById(com.torritor.wx.fx.sdk.R.id.btn_refuse).performClick();
        protocol.getFragmentManager().executePendingTransactions();
        protocol.findViewById(com.torritor.wx.fx.sdk.R.id.btn_refuse).performClick();
        // agreement and protocol were reassigned above, so the lambda below needs these
        // effectively final copies.
        ShadowActivity.IntentForResult refused = agreement;
        Activity closed = protocol;
        // Delivering the refusal result ends the process with status 0.
        assertEquals(List.of(0), Exits.trap(() -> shadowOf(main).receiveResult(refused.intent, shadowOf(closed).getResultCode(), null)));
    }

    @Test
    public void loginVipReportsSwitchAndLogout() throws Exception {
        start();
        click(R.id.allReport);
        // Before login, the report button only shows the not-logged-in toast.
        assertEquals("还未登录", ShadowToast.getTextOfLatestToast());
        login();
        assertTrue(FWxSDK.getInstance().isLogin());
        click(R.id.login3);
        assertTrue(await(() -> "当前账号 不是 VIP".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) main.findViewById(R.id.editText)).setText("7");
        click(R.id.allReport);
        // Five report lines in all are expected under sy-report after this click.
        assertTrue(await(() -> ShadowLog.getLogsForTag("sy-report").size() == 5));
        assertEquals("7", SyGlobalUtils.auto().dataReportImpl.lastRole().get("vip_level"));
        click(R.id.openVip);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        // The VIP dialog opened after login must mention the dedicated customer service.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("专属客服"));
        // Switching logs out at once and opens a new login screen. Backing out of that screen
        // gives the login-cancelled toast.
        click(R.id.switchAccount);
        assertFalse(FWxSDK.getInstance().isLogin());
        nextScreen(main).onBackPressed();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        login();
        // Despite its id, R.id.login ends the session in this flow: isLogin is false after the
        // click.
        click(R.id.login);
        assertFalse(FWxSDK.getInstance().isLogin());
    }

    @Test
    public void payShowsTheAmountAndAnswersUnpaidOrCancelled() throws Exception {
        start();
        login();
        click(R.id.pay);
        // Pay starts PayActivity for a result, and its amount field shows the default ¥ 100.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity pay = Robolectric.buildActivity(com.torritor.sy.sdk.core.web.pay.PayActivity.class, started.intent).setup().get();
        assertEquals("¥ 100", ((TextView) pay.findViewById(com.torritor.wx.fx.sdk.R.id.sy_pay_amount)).getText().toString());
        pay.findViewById(com.torritor.wx.fx.sdk.R.id.sy_pay_btn).performClick();
        // Pressing pay without a completed payment ends the screen. await lets it finish before
        // its result code is handed back, and that result must read as a failed payment.
        assertTrue(await(pay::isFinishing));
        shadowOf(main).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        assertEquals("demo:支付失败", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.payNumberId)).setText("6");
        click(R.id.pay);
        started = shadowOf(main).getNextStartedActivityForResult();
        pay = Robolectric.buildActivity(com.torritor.sy.sdk.core.web.pay.PayActivity.class, started.intent).setup().get();
        assertEquals("¥ 6", ((TextView) pay.findViewById(com.torritor.wx.fx.sdk.R.id.sy_pay_amount)).getText().toString());
        // Back cancels, so this time the toast is the cancelled one rather than the failed one.
        pay.onBackPressed();
        shadowOf(main).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        assertEquals("demo:支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatBallAdAndLifecycle() throws Exception {
        start();
        login();
        click(R.id.showFxCenter);
        // The float view is created asynchronously and counts as shown only once it has a parent.
        assertTrue(await(() -> ActionFloatView.Single.INSTANCE.getFloatView() != null
                && ActionFloatView.Single.INSTANCE.getFloatView().getParent() != null));
        click(R.id.dismissCenter);
        // Dismissing detaches the view but keeps the instance, so getFloatView stays non-null and
        // only its parent becomes null.
        assertEquals(null, ActionFloatView.Single.INSTANCE.getFloatView().getParent());
        click(R.id.tdAdBtn);
        // The ad screen also starts asynchronously, so the test waits for a started activity
        // before opening it.
        assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity ad = nextScreen(main);
        assertEquals("看视频领奖励（945000001）", ((TextView) ad.findViewById(com.torritor.wx.fx.sdk.R.id.sy_ad_title)).getText().toString());
        // A second activity goes through a configuration change; the SDK must log the callback
        // under sy-sdk.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.configurationChange();
        assertTrue(logged("sy-sdk", "onConfigurationChanged"));
    }

    @Test
    public void environmentSwitchKeepsANewChoiceThenExitsAndTellsWhenNothingChanged() throws Exception {
        start();
        // Confirming without changing anything must only produce the toast saying the
        // configuration did not change.
        click(R.id.initSite);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("配置没有变化", ShadowToast.getTextOfLatestToast());
        click(R.id.initLogin2);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = findSpinner(dialog);
        // Index 1 picks the second environment, and the toast must then name the test environment
        // with its base URL.
        spinner.setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("修改配置为(测试环境 https://test.wxfxapi.example/)"));
        // After a changed choice the app schedules its exit. Idling the looper for 1100 ms runs
        // it, with status 0, and the new base URL is kept.
        assertEquals(List.of(0), Exits.trap(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))));
        assertEquals("https://test.wxfxapi.example/", com.torritor.fx.sdk.core.FxGlobalUtil.instance().getDebugConfig().getConfig().getConfig());
        // Puts the fusion base URL back to the other value so later steps and tests do not run
        // against the test environment.
        com.torritor.fx.sdk.core.FxGlobalUtil.instance().getDebugConfig().setConfig("https://wxfxapi.example/");
        click(R.id.init3);
        // init3 and init2 each show a dialog whose message must include the base URL that SDK
        // uses. For init2 this is the value restored just above.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("https://api.sy.example/"));
        click(R.id.init2);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("https://wxfxapi.example/"));
    }

    /**
     * Depth-first search of the dialog's view tree, starting at the decor view. It returns the
     * first Spinner it meets and fails the test if there is none.
     */
    private static Spinner findSpinner(Dialog dialog) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(List.of(root));
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (view instanceof Spinner) {
                return (Spinner) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    // Children are pushed onto a stack, so among siblings the last child is
                    // examined first.
                    views.push(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no spinner");
    }

    @Test
    public void backAsksBeforeExitingCancelStaysConfirmEnds() throws Exception {
        start();
        // Back opens an exit confirmation screen instead of finishing the activity.
        main.onBackPressed();
        Activity exit = nextScreen(main);
        exit.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_cancel).performClick();
        // Cancel closes only the confirmation, and the activity keeps running.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Activity confirm = nextScreen(main);
        // Confirming ends the process with status 0 and finishes the activity.
        assertEquals(List.of(0), Exits.trap(() -> confirm.findViewById(com.torritor.wx.fx.sdk.R.id.sy_exit_confirm).performClick()));
        assertTrue(main.isFinishing());
        assertNotNull(exit);
    }
}
