/*
 * Robolectric tests that call the fusion SDK the way a game does, checked against a stub server
 * started once for the class. Each test gets a fresh FragmentActivity as the game, and start
 * re-attaches the application and logs out first so every test begins logged out. Callbacks append
 * strings to heard, so the assertions compare the exact order in which listeners fired. Server
 * work is asynchronous and is waited for with await or by idling the main looper.
 */
package com.torritor.fx;

import static com.torritor.sy.SyTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StubServerProcess.await;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.torritor.fx.platform.yw.YwSDKDebugConfig;
import com.torritor.fx.platform.yw.YwSyPlatform;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.sy.SyTestSupport;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.wx.fx.sdk.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.StubServerProcess;

/** The fusion SDK's API as a game calls it on FWxSDK.getInstance(). */
@RunWith(RobolectricTestRunner.class)
public class FWxSDKTest {
    /**
     * Obtained through getInstance. The tests that change a callback or the debug URL set it back
     * at the end, which matters if later tests are served by the same instance.
     */
    private final FxSdkController sdk = FWxSDK.getInstance();
    private final List<String> heard = new ArrayList<>();
    private FragmentActivity game;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    @Before
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        // Logging out here clears any session a previous test left behind.
        sdk.initApplicationAttach(application, application);
        sdk.logout();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private void login() throws Exception {
        // Records the result and, when info is present, the authorize code's length. So "SUCCESS
        // 32" means a successful login carrying a 32-character code, while a login with no info
        // records the bare result.
        sdk.login(game, (result, info, message, isAuto) -> heard.add(result + (info == null ? "" : " " + info.getAuthorizeCode().length())));
        // Completes registration on the screen the login call opened; the result arrives
        // asynchronously, hence the await.
        SyTestSupport.register(nextScreen(game));
        assertTrue(await(() -> heard.contains("SUCCESS 32")));
    }

    private static RoleMessage role() {
        RoleMessage role = new RoleMessage();
        role.setRoleId("r9");
        role.setRoleName("mage");
        return role;
    }

    @Test
    public void theApplicationReachesThePlatformAndTheInstanceIsTheYwPlatform() {
        assertSame(RuntimeEnvironment.getApplication(), SyGlobalUtils.syUtil().application());
        assertTrue(sdk instanceof YwSyPlatform);
    }

    @Test
    public void logoutAndSwitchAccountTellTheirListeners() throws Exception {
        login();
        sdk.setLogoutCallback(() -> heard.add("logout"));
        sdk.setSwitchingAccountListener((result, info) -> heard.add("switched " + result));
        sdk.switchingAccount(game);
        nextScreen(game).onBackPressed();
        // Expected order: the login success, then the logout callback, then the switch listener's
        // CANCEL caused by the back press, and last the original login listener also reporting
        // CANCEL without info.
        assertEquals(List.of("SUCCESS 32", "logout", "switched CANCEL", "CANCEL"), heard);
        // Clears the logout callback so it cannot fire into a list from a later test.
        sdk.setLogoutCallback(null);
    }

    @Test
    public void reportsIngotsBehaviourAndTheDeprecatedUserInfoReachTheServer() throws Exception {
        login();
        sdk.reportedData(Report.ENTER_GAME, role());
        IngotsParams ingots = new IngotsParams();
        ingots.setIngots(30);
        ingots.setItemName("体力");
        sdk.ingotConsumption(ingots);
        sdk.reportGameBehaviorEvent(Map.of("event", "open_shop"));
        // Three sy-report lines are expected: one each for the role report, the ingot use and the
        // behaviour event.
        assertTrue(await(() -> ShadowLog.getLogsForTag("sy-report").size() == 3));
        assertTrue(logged("sy-report", "ingot SyResp{ret=1"));
        assertTrue(logged("sy-report", "behavior SyResp{ret=1"));
        // The last reported role keeps its name under role_name, and switchRole must clear it.
        assertEquals("mage", SyGlobalUtils.auto().dataReportImpl.lastRole().get("role_name"));
        sdk.switchRole(game);
        assertNull(SyGlobalUtils.auto().dataReportImpl.lastRole());
        sdk.initUserInfo(game, "at", "u1", "name");
        // The deprecated call is checked only through its log line, which carries the three
        // arguments as JSON under access_token, user_id and user_name.
        assertTrue(logged("sy-login", "initUserInfo {\"access_token\":\"at\",\"user_id\":\"u1\",\"user_name\":\"name\"}"));
    }

    @Test
    public void aPreloadedAdShowsWithoutAnotherRequest() throws Exception {
        RequestParams params = new RequestParams();
        params.setAdCodeId("945000002");
        sdk.preloadStimulateAd(game, params);
        assertTrue(await(() -> logged("sy-http", "945000002")));
        // Counts requests after the preload. Showing the ad must leave this count unchanged, which
        // shows that the preloaded ad was used.
        int requests = ShadowLog.getLogsForTag("sy-http").size();
        sdk.showStimulateAd(game, params, () -> heard.add("ad done"));
        Activity ad = nextScreen(game);
        assertEquals(requests, ShadowLog.getLogsForTag("sy-http").size());
        // Closing the ad is what runs the completion callback, exactly once.
        ad.findViewById(R.id.sy_ad_close).performClick();
        assertEquals(List.of("ad done"), heard);
    }

    @Test
    public void splashDeviceIdSdkInfoAndCancellation() throws Exception {
        sdk.showSplashView(game, () -> heard.add("splash"));
        // Advances the main looper by 1.6 s so the splash callback has fired before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The device id is expected to be this ANDROID_ID setting, returned unchanged.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9f8e");
        sdk.getDeviceId(game, heard::add);
        sdk.getSDkInfo((result, info, message) -> heard.add(result + " " + info.get("fx_version") + " " + info.get("platform")));
        // The SDK info reports the fusion version and the platform name, here 1.0.0 and yw.
        assertEquals(List.of("splash", "9f8e", "SUCCESS 1.0.0 yw"), heard);
        login();
        // Cancellation goes to the server after login, and a true result must also leave the SDK
        // logged out.
        sdk.cancellationAccount(role(), cancelled -> heard.add("cancelled " + cancelled));
        assertTrue(await(() -> heard.contains("cancelled true")));
        assertFalse(sdk.isLogin());
    }

    @Test
    public void thePlatformsEnvironmentsAreOfferedAsTheFusionType() {
        DebugConfig config = ((YwSyPlatform) sdk).getDebugConfig();
        assertTrue(config instanceof YwSDKDebugConfig);
        // The default environment is the current one, and the set offers two entries.
        assertEquals("https://api.sy.example/", config.getConfig().getConfig());
        assertEquals(2, config.getDebugConfigSet().size());
        // Choosing an environment on the fusion-level config must change the current URL in
        // SyGlobalUtils' own debug config. The next line restores the default so other tests use
        // it.
        config.setConfig("https://test.api.sy.example/");
        assertEquals("https://test.api.sy.example/", SyGlobalUtils.instance().getDebugConfig().getCurrent().getUrl());
        config.setConfig("https://api.sy.example/");
    }
}
