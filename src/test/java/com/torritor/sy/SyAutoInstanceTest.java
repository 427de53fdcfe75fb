/*
 * Checks how SyAutoInstance hands out implementations, using the global instance's
 * baseMessageFactoryImpl and a fresh ConfigParams. Its map goes from an interface to a list of
 * implementations. mapGetForProxy returns the one object when a type has a single implementation.
 * When a type has several, it returns a cached proxy that forwards each call to all of them in
 * list order. The type-filtered getters return lists in the order the instance built its members.
 */
package com.torritor.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torritor.sy.auto.SyAutoInstance;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.listener.UtilModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyAutoInstanceTest {
    public interface Named {
        String name();
    }

    /**
     * JUnit 4 creates a new test object for each test method, so the Named entry put by the first
     * test is gone in the others.
     */
    private final SyAutoInstance auto = new SyAutoInstance(SyGlobalUtils.auto().baseMessageFactoryImpl, new ConfigParams());

    @Test
    public void proxyCallsEveryImplementationInPutOrderAndReturnsTheFirstResult() {
        List<String> calls = new ArrayList<>();
        List<Object> named = new ArrayList<>();
        for (String name : new String[] {"first", "second", "third"}) {
            // Each implementation logs its name into calls and returns that name, so calls shows
            // how many were invoked and in which order.
            named.add((Named) () -> {
                calls.add(name);
                return name;
            });
        }
        auto.getMap().put(Named.class, named);
        Named proxy = auto.mapGetForProxy(Named.class);
        assertEquals("first", proxy.name());
        assertEquals(List.of("first", "second", "third"), calls);
        // A second request for the same type gives the identical proxy, so the proxy is built once
        // and cached.
        assertSame(proxy, auto.mapGetForProxy(Named.class));

        assertEquals(List.of(auto.configFactory, auto.initRegister, auto.antiAddictionImpl, auto.floatBallImpl,
                auto.payImpl, auto.syActivityFactory, auto.gsonFactoryImpl, auto.systemFactoryImpl), auto.mapGet(UtilModule.class));
    }

    @Test
    public void aSingleImplementationIsHandedOutItself() {
        assertSame(auto.loginAuthImpl, auto.mapGetForProxy(LoginAuth.class));
        assertSame(auto.baseMessageFactoryImpl, auto.mapGetForProxy(com.torritor.sy.sdk.core.factory.UtilFactory.class));
    }

    @Test
    public void typeFilteredListsFollowConstructionOrder() {
        assertEquals(List.of(auto.antiAddictionImpl, auto.loginAuthImpl, auto.appExitImpl, auto.floatBallImpl,
                auto.sdkInfoModelImpl, auto.innerAdModuleImpl, auto.payImpl, auto.dataReportImpl, auto.vipModel), auto.getModelFactory());
        assertEquals(List.of(auto.syActivityFactory), auto.getApplicationInit());
        // The callback list has 18 entries, and waitQueue is the last, at index 17.
        assertEquals(18, auto.getSyEventCallback().size());
        assertSame(auto.waitQueue, auto.getSyEventCallback().get(17));
    }
}
