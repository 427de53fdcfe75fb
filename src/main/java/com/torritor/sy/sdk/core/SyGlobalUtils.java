/*
 * Lazily builds the single module registry, a SyAutoInstance, plus an event proxy over it, and
 * keeps the main activity and the platform server environment. event() and syUtil() both go
 * through auto(), so whichever is called first builds everything. Inside auto(), the registry is
 * assigned before the event proxy is made and before UtilModule finishes construction. The event
 * proxy reads the registry's callback list again on each call.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;

import com.torritor.auto.service.Auto;
import com.torritor.sy.auto.SyAutoInstance;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;
import com.torritor.sy.sdk.core.utils.sys.SystemFactoryImpl;

/**
 * Holds the one module registry and the SDK's state. instance() is that state, event() hands an
 * event to every module that hears events, syUtil() the app helpers.
 */
public final class SyGlobalUtils {
    private static final SyGlobalUtils INSTANCE = new SyGlobalUtils();
    /**
     * Both statics are assigned once, inside auto(), while the class lock is held.
     */
    private static SyAutoInstance auto;
    private static SyEventCallback event;

    private Activity initMainActivity;
    private DebugConfig debugConfig;

    /**
     * Builds the registry on first use, with a UtilFactory that hands out the registry's own util
     * modules, then lets every UtilModule finish its construction.
     */
    public static synchronized SyAutoInstance auto() {
        if (auto == null) {
            // Each method reads auto when it is called, not when the factory is made. Calling one
            // inside SyAutoInstance's constructor would find auto still null.
            UtilFactory utilFactory = new UtilFactory() {
                @Override
                public AsyncFactoryImpl async() {
                    return auto.asyncFactoryImpl;
                }

                @Override
                public BaseMessageFactoryImpl base() {
                    return auto.baseMessageFactoryImpl;
                }

                @Override
                public WebRequestFactory http() {
                    return auto.webRequestFactoryImpl;
                }

                @Override
                public SyActivityFactory activity() {
                    return auto.syActivityFactory;
                }

                @Override
                public GsonFactoryImpl gson() {
                    return auto.gsonFactoryImpl;
                }
            };
            auto = new SyAutoInstance(utilFactory, new ConfigParams());
            // Each call on the proxy is sent to every registered SyEventCallback module in turn.
            // The handler returns null, so return values from event methods are not passed back.
            event = Auto.proxy(SyEventCallback.class, (proxy, method, args) -> {
                for (SyEventCallback callback : auto.getSyEventCallback()) {
                    Auto.methodInvoke(callback, method, args);
                }
                return null;
            });
            // Runs only after auto is set, so modules that reach the UtilFactory from here find
            // the registry.
            auto.mapGetForProxy(UtilModule.class).constructorInit();
        }
        return auto;
    }

    public static SyGlobalUtils instance() {
        return INSTANCE;
    }

    public static SyEventCallback event() {
        // Called for its side effect: event is set in the same block that builds the registry, and
        // is null until then.
        auto();
        return event;
    }

    public static SystemFactoryImpl syUtil() {
        // Building the registry on first use.
        return auto().systemFactoryImpl;
    }

    /** The platform's server environment, made on first use. */
    public synchronized DebugConfig getDebugConfig() {
        if (debugConfig == null) {
            // Whatever syUtil().application() returns on the first call is kept, and later calls
            // reuse this object.
            debugConfig = new DebugConfig(syUtil().application());
        }
        return debugConfig;
    }

    public Activity getInitMainActivity() {
        return initMainActivity;
    }

    public void setInitMainActivity(Activity initMainActivity) {
        this.initMainActivity = initMainActivity;
    }
}
