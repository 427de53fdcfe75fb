/*
 * Builds Retrofit services for the platform server. Each create call makes a new OkHttpClient with
 * the given connect and read timeout and DebugLogPrintInterceptor, and a Retrofit whose base URL
 * is read from DebugConfig's current choice at that moment. sy() builds AppApi once, with 30
 * seconds, and reuses it.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Makes the Retrofit services of the SDK's servers, logging failed requests with
 * DebugLogPrintInterceptor.
 */
public class WebRequestFactoryImpl implements WebRequestFactory {
    /**
     * UI-thread handler obtained once and shared as a static.
     */
    public static final SyHandler MAIN_HANDLER = SyHandler.getUi();
    private final UtilFactory utilFactory;
    private final ConfigParams configParams;
    private AppApi sy;

    public WebRequestFactoryImpl(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }

    @Override
    public synchronized AppApi sy() {
        // Synchronized so racing first calls build a single AppApi; once built it is kept, so a
        // later DebugConfig choice does not change its base URL.
        if (sy == null) {
            sy = create(ReqServer.SY_SERVER, AppApi.class, 30);
        }
        return sy;
    }

    @Override
    public <T> T create(ReqServer server, Class<T> service, long timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new DebugLogPrintInterceptor())
                .build();
        // Retrofit requires a base URL ending in '/', which both DebugConfig URLs have.
        return new Retrofit.Builder()
                .baseUrl(SyGlobalUtils.instance().getDebugConfig().getCurrent().getUrl())
                .client(client)
                .addConverterFactory(RespJsonSyntaxException.converterFactory(utilFactory.gson().gson()))
                .build()
                .create(service);
    }
}
