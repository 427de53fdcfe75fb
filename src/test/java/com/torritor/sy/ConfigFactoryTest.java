/*
 * Tests ConfigFactory against the stub server. It covers how the server's answer to init sets the
 * flags, how a mismatched signing certificate leads to a warning toast and an exit three seconds
 * later, and how saved user data is shared between instances. Each test gets a new ConfigFactory
 * built on the shared base message factory and primed with constructorInit before any other call.
 */
package com.torritor.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StubServerProcess.await;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import testsupport.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class ConfigFactoryTest {
    private Application application;
    private ConfigFactory config;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    @Before
    public void freshConfig() {
        // SyTestSupport prepares the application. The package-info changes below are made on its
        // package manager before init reads them.
        application = SyTestSupport.application();
        config = new ConfigFactory(SyGlobalUtils.auto().baseMessageFactoryImpl, new ConfigParams());
        config.constructorInit();
    }

    @Test
    public void retOneAppliesTheServersConfig() throws Exception {
        // With ret 1 the server's values take over: auto login on, full screen off,
        // SP_CACHE_SCREEN_BANGS cached as 1 in globalSP, and the signature check still passing.
        config.init(application, new ConfigParams());
        assertTrue(await(() -> config.isAutoLogin()));
        assertFalse(config.isFullScreen());
        assertEquals(1, SyGlobalUtils.auto().syActivityFactory.globalSP().getInt(ConfigFactory.SP_CACHE_SCREEN_BANGS, 0));
        assertTrue(config.isSignVerify());
    }

    @Test
    public void anotherRetLeavesTheDefaults() throws Exception {
        // An app key the server rejects yields ret=4002, which must leave the defaults: auto login
        // off and the signature check passing.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("SY_APP_KEY", "unknown-key");
        config.init(application, new ConfigParams());
        assertTrue(await(() -> ShadowLog.getLogsForTag("sy-http").stream().anyMatch(l -> l.msg.contains("ret=4002"))));
        assertFalse(config.isAutoLogin());
        assertTrue(config.isSignVerify());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aChangedPackageIsToldAndTheGameExitsThreeSecondsLater() throws Exception {
        // A signature other than the expected one must turn isSignVerify false and show the
        // warning toast.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .signatures = new Signature[] {new Signature("0badc0de")};
        config.init(application, new ConfigParams());
        assertTrue(await(() -> !config.isSignVerify()));
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("检查到包体已损坏，3秒后退出游戏", ShadowToast.getTextOfLatestToast());
        // Exits.trap collects exit codes. The sy-system log must still be empty after 2.9 s of
        // looper time; after 0.2 s more, past the 3 s delay, exactly one exit with status 0 must
        // have been trapped.
        List<Integer> exits = testsupport.Exits.trap(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertEquals(0, ShadowLog.getLogsForTag("sy-system").size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        });
        assertEquals(List.of(0), exits);
    }

    @Test
    public void aSavedUserSurvivesUntilClearedAndTheRegisterIdStandsIn() {
        assertFalse(config.isLogin());
        // Before any user is saved, the register id is returned as the user id. A saved user
        // without an id keeps returning it.
        config.setRegisterCacheUserId(7);
        assertEquals(Integer.valueOf(7), config.getUserId());
        SyUserInfo user = new SyUserInfo();
        user.setUserName("wx1001");
        config.saveUserInfo(user);
        assertEquals(Integer.valueOf(7), config.getUserId());
        user.setUserId(5);
        config.saveUserInfo(user);
        // A second instance sees the saved user, its id and the later auto-login choice, so these
        // live in storage shared across instances, not only in the object.
        ConfigFactory later = new ConfigFactory(SyGlobalUtils.auto().baseMessageFactoryImpl, new ConfigParams());
        assertTrue(later.isLogin());
        assertEquals("wx1001", later.getUserInfo().getUserName());
        assertEquals(Integer.valueOf(5), later.getUserId());
        config.setSelectAutoLogin(true);
        assertTrue(later.isSelectAutoLogin());
        // Clearing removes the user for every instance and also drops the register id, so
        // getUserId returns null.
        config.clearUserInfo();
        assertFalse(later.isLogin());
        assertNull(config.getUserId());
    }
}
