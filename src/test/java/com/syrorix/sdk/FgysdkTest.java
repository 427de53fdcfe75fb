/*
 * Exercises the game-side glue Fgysdk, with AppActivity calling it as the game, alongside the
 * splash and agreement screens and StubServerProcess. Fgysdk and AppConfig keep their state in
 * statics (glue instance, data, session and uid) that persist between tests, so freshGlue clears
 * them before each test. startGame waits until init and login complete and the update dialog
 * appears. Outcomes are read from the game, channel and onPay log tags, from the dialogs shown,
 * from toasts and from what the listeners add to heard.
 */
package com.syrorix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StubServerProcess.await;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldevo.common.ApiListenerInfo;
import com.zaldevo.common.ZaldeVo;
import com.zaldevo.config.AppConfig;
import com.zaldevo.sdk.WZSDK;
import com.torritor.wx.fx.sdk.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.xieyi.MyFirstActivity;
import org.cocos2dx.cpp.xieyi.SplashActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.StubServerProcess;

/** The game app over the fusion glue, as the game (engine stand-in) calls it, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FgysdkTest {
    /**
     * Collects whatever the listeners installed in a test receive. The list is fresh for each test
     * because JUnit builds a new instance per test.
     */
    private final List<Object> heard = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    @Before
    public void freshGlue() {
        // Dropping the static instance, its data, the session and the uid makes every test start
        // with uninitialised glue.
        Fgysdk.mRhysdk = null;
        Fgysdk.data = null;
        AppConfig.Sessid = null;
        AppConfig.uid = null;
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static Dialog shown() {
        // Keeps the last dialog, in shown order, that is still showing, so dismissed dialogs are
        // skipped; null when none is showing.
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog.isShowing() ? dialog : shown;
        }
        return shown;
    }

    /** The engine stand-in: it sets the app's id and key, inits and, on success, logs in; the update check follows. */
    private AppActivity startGame() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // uid is set by init, and a line starting "login: " is logged once the game hears the
        // login result.
        assertTrue(await(() -> AppConfig.uid != null && log("game").stream().anyMatch(l -> l.startsWith("login: "))));
        // The update dialog appears after login, so its presence marks the end of startup.
        assertTrue(await(() -> shown() != null));
        return game;
    }

    @Test
    public void splashShowsTheLogoThenStartsTheAgreement() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Creating the splash logs the logo once and schedules the next step for later instead of
        // running it at once.
        assertEquals(List.of("logo shown"), log("yofun"));
        assertTrue(shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // One second of idling runs that step, which starts the agreement screen and finishes the
        // splash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MyFirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void agreementRefusedThenThoughtAgainThenAgreedStartsTheGame() {
        MyFirstActivity first = Robolectric.buildActivity(MyFirstActivity.class).setup().get();
        // The next button declines the agreement and brings up the refusal dialog with its
        // reminder title.
        shown().findViewById(R.id.fx_btn_realname_next).performClick();
        Dialog refusal = shown();
        assertEquals("温馨提示", ((android.widget.TextView) refusal.findViewById(R.id.fx_id_real_tip)).getText().toString());
        // Its ok button means think again, so the agreement dialog returns with its two links.
        refusal.findViewById(R.id.fx_btn_realname_ok).performClick();
        android.widget.TextView text = shown().findViewById(R.id.fx_tv_new_rule);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        // The second span opens the privacy page through a view intent carrying its address.
        links[1].onClick(text);
        assertEquals("https://static.provider.example/docs/privacy.html", shadowOf(first).getNextStartedActivity().getDataString());
        // Agreeing starts AppActivity and finishes the gate.
        shown().findViewById(R.id.fx_btn_realname_ok).performClick();
        assertEquals(AppActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void refusingTwiceClosesTheAppWithoutTheGame() {
        MyFirstActivity first = Robolectric.buildActivity(MyFirstActivity.class).setup().get();
        shown().findViewById(R.id.fx_btn_realname_next).performClick();
        // Declining the refusal dialog too finishes the activity without starting any other.
        shown().findViewById(R.id.fx_btn_realname_next).performClick();
        assertTrue(first.isFinishing());
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void initStoresTheSessionThenLoginReachesTheGameAndTheUpdateCheckFollows() throws Exception {
        startGame();
        // The session id stored by init is 32 characters long, and initMap holds further values
        // from the same answer.
        assertEquals(32, AppConfig.Sessid.length());
        assertEquals("800012345", AppConfig.initMap.get("qq"));
        assertTrue(log("yofun").contains("init"));
        String login = log("game").stream().filter(l -> l.startsWith("login: ")).findFirst().get();
        // The login text must carry the same uid, game token and session id that the glue stored
        // in AppConfig.
        assertTrue(login, login.contains("result=success") && login.contains("uid=" + AppConfig.uid)
                && login.contains("gametoken=" + AppConfig.gametoken) && login.contains("sessid=" + AppConfig.Sessid));
        // The next-time button is visible, so the update offered after login is the optional kind.
        assertTrue(shown().findViewById(R.id.next_button_updata).isShown());
    }

    @Test
    public void aLoginTheServerRefusesReachesTheGameAsAFailure() throws Exception {
        AppActivity game = startGame();
        // A second login started by hand gets the server's session-invalid answer. FgLogin passes
        // it on as result=fail, and the listener records that text.
        WZSDK.get().startLoginout(game, AppConfig.appId, AppConfig.appKey, "1.0.0", new com.zaldevo.http.ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                Fgysdk.getInstatnce(game).FgLogin(game, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object obj) {
                        heard.add(obj.toString());
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        assertTrue(await(() -> !heard.isEmpty()));
        assertTrue(heard.get(0).toString(), heard.get(0).toString().startsWith("LoginMessageinfo{result=fail, msg=会话无效"));
    }

    @Test
    public void contrastUpdateShowsTheOptionalOrTheForcedDialogOrNothing() {
        // The activity is only created, so no startup runs, and any dialog below comes from
        // contrastUpdate alone.
        Fgysdk.getInstatnce(Robolectric.buildActivity(AppActivity.class).create().get());
        List<String> results = new ArrayList<>();
        Fgysdk.mInitlistener = results::add;
        // With no new version, nothing is shown.
        Fgysdk.contrastUpdate(false, "2", "https://api.sdk.example/a.apk", "x");
        assertEquals(null, shown());
        // Type "2" is the optional update. Its update button closes the dialog and opens the
        // download address through a view intent on the application.
        Fgysdk.contrastUpdate(true, "2", "https://api.sdk.example/a.apk", "optional");
        Dialog optional = shown();
        optional.findViewById(R.id.button_updata).performClick();
        assertFalse(optional.isShowing());
        assertEquals("https://api.sdk.example/a.apk", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Type "1" is forced: the dialog cannot be cancelled and the next-time button is hidden.
        Fgysdk.contrastUpdate(true, "1", "https://api.sdk.example/b.apk", "forced");
        Dialog forced = shown();
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(forced.findViewById(R.id.next_button_updata).isShown());
        // Across the three calls, the init listener hears success and then update, two results in
        // all.
        assertEquals(List.of("success", "update"), results);
    }

    @Test
    public void payOrdersOnTheServerThenTheChannelGetsFenAndAnswersUnpaid() throws Exception {
        AppActivity game = startGame();
        // An amount of 6 is priced at 600 fen in all three price fields, with goods gems60 and an
        // order number starting FX. The channel answers unpaid with code 9101.
        game.call("pay", "6");
        assertTrue(await(() -> log("onPay").contains("fail:9101")));
        String pay = log("yofun").stream().filter(l -> l.startsWith("pay ")).findFirst().get();
        assertTrue(pay, pay.contains("price=600/600/600 fen") && pay.contains("goods=gems60") && pay.contains("order=FX"));
        // A fractional amount is refused with the order-parameter-error toast.
        game.call("pay", "6.5");
        assertTrue(await(() -> "订单参数错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlyCreateEnterAndLevelUpReachTheChannel() throws Exception {
        Fgysdk sdk = Fgysdk.getInstatnce(Robolectric.buildActivity(AppActivity.class).create().get());
        // An adapter with no overrides is registered so that the channel API has a listener to
        // hold.
        com.netease.yofun.external.Api.getInstance().register(new HubActionAdapter() {
        });
        for (String action : new String[] {"createRole", "enterServer", "levelUp", "chat"}) {
            // chat is ignored, and the other three actions become the create, login and upgrade
            // events.
            sdk.setExtData(null, action, "r1", "hero", "7", "s1", "one", "0", "0", "", "0", "0");
        }
        List<String> events = new ArrayList<>();
        for (String line : log("yofun")) {
            // Reduces each event line with level=7 to its event name. A line that does not match
            // stays whole and would break the equality below.
            events.add(line.replaceAll("^uploadGameEventInfo GameEventInfo\\{(\\w+),.*level=7.*", "$1"));
        }
        assertEquals(List.of("ROLE_CREATE_SUCCESS", "LOGIN_SUCCESS", "ROLE_UPGRADE"), events);
    }

    @Test
    public void channelLogoutAndPaidBillsReachTheGamesListeners() throws Exception {
        startGame();
        ZaldeVo.userlistenerinfo = new ApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                heard.add("logout " + obj);
            }
        };
        Fgysdk.paylistener = new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                heard.add("paid " + obj);
            }
        };
        // A channel-side logout reaches the user listener with the text logout, and a paid bill id
        // reaches the pay listener.
        com.netease.yofun.external.Api.getInstance().userLogsOut();
        Fgysdk.callBack("bill-7");
        // The await result is not asserted, because the equality below checks both arrivals and
        // their order.
        await(() -> heard.size() == 2);
        assertEquals(List.of("logout logout", "paid bill-7"), heard);
    }

    @Test
    public void exitQuitsTheChannelAndEndsTheProcessAndTheSplashOverlayGoesAfterItsTime() throws Exception {
        AppActivity game = startGame();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int children = decor.getChildCount();
        // The splash overlay adds one view to the decor and removes it again within 1.6 s of
        // idling.
        Fgysdk.flashScreen(game);
        assertEquals(children + 1, decor.getChildCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals(children, decor.getChildCount());

        // Exit quits the channel and ends the process with status 0.
        List<Integer> exits = testsupport.Exits.trap(() -> game.call("exit", null));
        assertEquals(List.of(0), exits);
        assertTrue(log("yofun").contains("quit"));
    }
}
