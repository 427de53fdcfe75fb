/*
 * Builds one instance of every SDK module from a shared UtilFactory and keeps them in a small
 * registry. The constructor creates the modules, then objectsInit records them twice: once in a
 * flat list in creation order, and once under each interface key they serve. So one object can sit
 * under several keys, and one key can hold several objects. Callers look up implementations by key
 * with mapGet, or get a single usable object with mapGetForProxy, which fans each call out to
 * every registered implementation. The get* scanners pick modules out of the flat list by runtime
 * type instead of by key.
 */
package com.torritor.sy.auto;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AntiAddiction;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.factory.model.Pay;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.factory.model.Vip;
import com.torritor.sy.sdk.core.fun.SuitAgeRemind;
import com.torritor.sy.sdk.core.fun.SuitAgeRemindEvent;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.active.SyActiveEvent;
import com.torritor.sy.sdk.core.fun.active.SyActiveImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.AntiAddictionImpl;
import com.torritor.sy.sdk.core.fun.anti.addiction.SyAntiAddictionEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateModule;
import com.torritor.sy.sdk.core.fun.auth.LoginAuthImpl;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.cloudapp.CloudAppEvent;
import com.torritor.sy.sdk.core.fun.cloudapp.TencentCloudAppImpl;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorImpl;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitImpl;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallEvent;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallImpl;
import com.torritor.sy.sdk.core.fun.force.gift.ForceGiftFunction;
import com.torritor.sy.sdk.core.fun.force.gift.SyForceGiftEvent;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModel;
import com.torritor.sy.sdk.core.fun.init.SdkInfoModelImpl;
import com.torritor.sy.sdk.core.fun.inner.ad.InnerAdEvent;
import com.torritor.sy.sdk.core.fun.inner.ad.InnerAdModuleImpl;
import com.torritor.sy.sdk.core.fun.pay.PayEventCallback;
import com.torritor.sy.sdk.core.fun.pay.PayImpl;
import com.torritor.sy.sdk.core.fun.red.packets.RedPacketEvent;
import com.torritor.sy.sdk.core.fun.red.packets.RedPackets;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportImpl;
import com.torritor.sy.sdk.core.fun.vip.VipEvent;
import com.torritor.sy.sdk.core.fun.vip.VipModel;
import com.torritor.sy.sdk.core.fun.voucher.VoucherEvent;
import com.torritor.sy.sdk.core.fun.voucher.VoucherImpl;
import com.torritor.sy.sdk.core.http.WebRequestFactoryImpl;
import com.torritor.sy.sdk.core.listener.ApplicationInit;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.perm.RequestPermissionImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;
import com.torritor.sy.sdk.core.utils.sys.SystemFactoryImpl;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueue;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueueEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SyAutoInstance {


    /**
     * Every module in creation order. The instanceof scanners below walk this list, so they find a
     * module whatever keys it was put under, including webRequestFactoryImpl,
     * requestPermissionImpl and asyncFactoryImpl, which have no key at all.
     */
    private final List<Object> objects = new ArrayList<>();
    /**
     * Interface key to the modules registered for it, in put order; that order decides whose
     * return value mapGetForProxy hands back.
     */
    private final Map<Class<?>, List<Object>> objectsMap = new HashMap<>();
    /**
     * Caches what mapGetForProxy resolved for each key, so the proxy or direct instance is built
     * once per key and later lookups get the same object.
     */
    private final Map<Class<?>, Object> objectsProxyMap = new HashMap<>();

    public final ConfigFactory configFactory; // UtilModule
    public final InitRegister initRegister; // UtilModule
    public final SyActiveImpl syActiveImpl; // SyActiveEvent
    public final AntiAddictionImpl antiAddictionImpl; // AntiAddiction UtilModule SyAntiAddictionEvent
    public final ApkUpdateModule apkUpdateModule; // ApkUpdateEvent
    public final LoginAuthImpl loginAuthImpl; // LoginAuth LoginEvent
    public final BoxModule boxModule; // BoxEvent
    public final TencentCloudAppImpl tencentCloudAppImpl; // CloudAppEvent
    public final SyErrorImpl syErrorImpl; // SyErrorEvent
    public final AppExitImpl appExitImpl; // AppExit AppExitEventCallBack
    public final FloatBallImpl floatBallImpl; // UtilModule FloatBall FloatBallEvent
    public final ForceGiftFunction forceGiftFunction; // SyForceGiftEvent
    public final SdkInfoModelImpl sdkInfoModelImpl; // SdkInfoModel
    public final InnerAdModuleImpl innerAdModuleImpl; // InnerAdEvent StimulateAdApi
    public final PayImpl payImpl; // UtilModule PayEventCallback Pay
    public final RedPackets redPackets; // RedPacketEvent
    public final DataReportImpl dataReportImpl; // DataReport DataReportEvent
    public final SuitAgeRemind suitAgeRemind; // SuitAgeRemindEvent
    public final VipModel vipModel; // VipEvent Vip
    public final VoucherImpl voucherImpl; // VoucherEvent
    public final WebRequestFactoryImpl webRequestFactoryImpl;
    public final SyActivityFactory syActivityFactory; // UtilModule ApplicationInit
    public final BaseMessageFactoryImpl baseMessageFactoryImpl; // UtilFactory
    public final GsonFactoryImpl gsonFactoryImpl; // UtilModule
    public final RequestPermissionImpl requestPermissionImpl;
    public final AsyncFactoryImpl asyncFactoryImpl;
    public final SystemFactoryImpl systemFactoryImpl; // UtilModule
    public final WaitQueue waitQueue; // WaitQueueEvent

    /**
     * All modules share the given utilFactory; configParams reaches only ConfigFactory and
     * WebRequestFactoryImpl, while GsonFactoryImpl and WaitQueue take no arguments.
     */
    public SyAutoInstance(UtilFactory utilFactory, ConfigParams configParams) {
        configFactory = new ConfigFactory(utilFactory, configParams);
        initRegister = new InitRegister(utilFactory);
        syActiveImpl = new SyActiveImpl(utilFactory);
        antiAddictionImpl = new AntiAddictionImpl(utilFactory);
        apkUpdateModule = new ApkUpdateModule(utilFactory);
        loginAuthImpl = new LoginAuthImpl(utilFactory);
        boxModule = new BoxModule(utilFactory);
        tencentCloudAppImpl = new TencentCloudAppImpl(utilFactory);
        syErrorImpl = new SyErrorImpl(utilFactory);
        appExitImpl = new AppExitImpl(utilFactory);
        floatBallImpl = new FloatBallImpl(utilFactory);
        forceGiftFunction = new ForceGiftFunction(utilFactory);
        sdkInfoModelImpl = new SdkInfoModelImpl(utilFactory);
        innerAdModuleImpl = new InnerAdModuleImpl(utilFactory);
        payImpl = new PayImpl(utilFactory);
        redPackets = new RedPackets(utilFactory);
        dataReportImpl = new DataReportImpl(utilFactory);
        suitAgeRemind = new SuitAgeRemind(utilFactory);
        vipModel = new VipModel(utilFactory);
        voucherImpl = new VoucherImpl(utilFactory);
        webRequestFactoryImpl = new WebRequestFactoryImpl(utilFactory, configParams);
        syActivityFactory = new SyActivityFactory(utilFactory);
        baseMessageFactoryImpl = new BaseMessageFactoryImpl(utilFactory);
        gsonFactoryImpl = new GsonFactoryImpl();
        requestPermissionImpl = new RequestPermissionImpl(utilFactory);
        asyncFactoryImpl = new AsyncFactoryImpl(utilFactory);
        systemFactoryImpl = new SystemFactoryImpl(utilFactory);
        waitQueue = new WaitQueue();
        // Must run after every field is assigned, because objectsInit reads the final fields, and
        // any still unassigned would be registered as null.
        objectsInit(utilFactory, configParams);
    }

    private void objectsInit(UtilFactory utilFactory, ConfigParams configParams) {
        // List order is the order in which getModelFactory, getApplicationInit and
        // getSyEventCallback return their matches.
        objects.add(this.configFactory);
        objects.add(this.initRegister);
        objects.add(this.syActiveImpl);
        objects.add(this.antiAddictionImpl);
        objects.add(this.apkUpdateModule);
        objects.add(this.loginAuthImpl);
        objects.add(this.boxModule);
        objects.add(this.tencentCloudAppImpl);
        objects.add(this.syErrorImpl);
        objects.add(this.appExitImpl);
        objects.add(this.floatBallImpl);
        objects.add(this.forceGiftFunction);
        objects.add(this.sdkInfoModelImpl);
        objects.add(this.innerAdModuleImpl);
        objects.add(this.payImpl);
        objects.add(this.redPackets);
        objects.add(this.dataReportImpl);
        objects.add(this.suitAgeRemind);
        objects.add(this.vipModel);
        objects.add(this.voucherImpl);
        objects.add(this.webRequestFactoryImpl);
        objects.add(this.syActivityFactory);
        objects.add(this.baseMessageFactoryImpl);
        objects.add(this.gsonFactoryImpl);
        objects.add(this.requestPermissionImpl);
        objects.add(this.asyncFactoryImpl);
        objects.add(this.systemFactoryImpl);
        objects.add(this.waitQueue);

        // Keys are listed by hand, so a module serves a key only if it appears here. UtilModule is
        // the only key given several modules, eight in all (configFactory through
        // systemFactoryImpl), so it is the only key here for which mapGetForProxy builds a fan-out
        // proxy; every other key resolves to its single module.
        put(UtilModule.class, this.configFactory);
        put(UtilModule.class, this.initRegister);
        put(SyActiveEvent.class, this.syActiveImpl);
        put(AntiAddiction.class, this.antiAddictionImpl);
        put(UtilModule.class, this.antiAddictionImpl);
        put(SyAntiAddictionEvent.class, this.antiAddictionImpl);
        put(ApkUpdateEvent.class, this.apkUpdateModule);
        put(LoginAuth.class, this.loginAuthImpl);
        put(LoginEvent.class, this.loginAuthImpl);
        put(BoxEvent.class, this.boxModule);
        put(CloudAppEvent.class, this.tencentCloudAppImpl);
        put(SyErrorEvent.class, this.syErrorImpl);
        put(AppExit.class, this.appExitImpl);
        put(AppExitEventCallBack.class, this.appExitImpl);
        put(UtilModule.class, this.floatBallImpl);
        put(FloatBall.class, this.floatBallImpl);
        put(FloatBallEvent.class, this.floatBallImpl);
        put(SyForceGiftEvent.class, this.forceGiftFunction);
        put(SdkInfoModel.class, this.sdkInfoModelImpl);
        put(InnerAdEvent.class, this.innerAdModuleImpl);
        put(StimulateAdApi.class, this.innerAdModuleImpl);
        put(UtilModule.class, this.payImpl);
        put(PayEventCallback.class, this.payImpl);
        put(Pay.class, this.payImpl);
        put(RedPacketEvent.class, this.redPackets);
        put(DataReport.class, this.dataReportImpl);
        put(DataReportEvent.class, this.dataReportImpl);
        put(SuitAgeRemindEvent.class, this.suitAgeRemind);
        put(VipEvent.class, this.vipModel);
        put(Vip.class, this.vipModel);
        put(VoucherEvent.class, this.voucherImpl);
        put(UtilModule.class, this.syActivityFactory);
        put(ApplicationInit.class, this.syActivityFactory);
        put(UtilFactory.class, this.baseMessageFactoryImpl);
        put(UtilModule.class, this.gsonFactoryImpl);
        put(UtilModule.class, this.systemFactoryImpl);
        put(WaitQueueEvent.class, this.waitQueue);
    }

    /**
     * Returns the live internal map, not a copy. Modules added to an existing key's list are
     * picked up by a proxy already built for that key, since the proxy reads its captured list on
     * every call, but a key already resolved to a single instance keeps returning that instance.
     */
    public Map<Class<?>, List<Object>> getMap() {
        return objectsMap;
    }

    /**
     * Creates the key's list on first use. There is no duplicate check, so registering the same
     * pair twice would make a proxy invoke that module twice per call.
     */
    private void put(Class<?> key, Object value) {
        List<Object> values = objectsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            objectsMap.put(key, values);
        }
        values.add(value);
    }

    /**
     * Returns the stored list itself, or null for a key never passed to put. The cast is unchecked
     * because put accepts any Object, so the elements have type T only as far as objectsInit pairs
     * keys with matching modules.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> mapGet(Class<T> key) {
        return (List<T>) objectsMap.get(key);
    }

    /**
     * The key must have been registered through put, because the list from mapGet is dereferenced
     * directly. Example: LoginAuth.class holds one entry, so loginAuthImpl itself is returned and
     * cached; UtilModule.class holds eight, so a proxy is built instead.
     */
    @SuppressWarnings("unchecked")
    public <T> T mapGetForProxy(Class<T> key) {
        Object object = objectsProxyMap.get(key);
        if (object == null) {
            List<T> list = mapGet(key);
            if (list.size() == 1) {
                object = list.get(0);
            } else {
                // 多个实现时通过代理依次分发调用，返回第一个实现的结果
                object = Auto.proxy(key, (proxy, method, args) -> {
                    Object r = null;
                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            T t = list.get(i);
                            if (i == 0) {
                                r = Auto.methodInvoke(t, method, args);
                            } else {
                                Auto.methodInvoke(t, method, args);
                            }
                        }
                    }
                    return r;
                });
            }
            // Caching here means the lambda and its captured list are created once per key and
            // shared by all later lookups.
            objectsProxyMap.put(key, object);
        }
        return (T) object;
    }

    /**
     * Builds a new list on each call by testing every module, in creation order, against
     * ModelFactory. A module qualifies by the types its class implements, not by any key given in
     * objectsInit.
     */
    public List<ModelFactory> getModelFactory() {
        List<ModelFactory> modelFactories = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof ModelFactory) {
                modelFactories.add((ModelFactory) object);
            }
        }
        return modelFactories;
    }

    /**
     * Same scan for ApplicationInit. mapGet(ApplicationInit.class) returns only syActivityFactory,
     * but this scan would also pick up any other module whose class implements the interface.
     */
    public List<ApplicationInit> getApplicationInit() {
        List<ApplicationInit> applicationInits = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof ApplicationInit) {
                applicationInits.add((ApplicationInit) object);
            }
        }
        return applicationInits;
    }

    /**
     * Same scan for SyEventCallback, which has no key in objectsInit, so scanning the flat list is
     * the only way this class offers to reach modules by that type.
     */
    public List<SyEventCallback> getSyEventCallback() {
        List<SyEventCallback> syEventCallbacks = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof SyEventCallback) {
                syEventCallbacks.add((SyEventCallback) object);
            }
        }
        return syEventCallbacks;
    }
}
