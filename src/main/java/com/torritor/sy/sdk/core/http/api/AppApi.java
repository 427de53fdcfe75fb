package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The platform server's API.
 */
public interface AppApi {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /** The app's key and signature, checked by the server, which answers the SDK's config. */
    @POST("api/sdk/config")
    Call<SyResp<SdkConfig>> checkThirdSDK(@Query("app_key") String appKey, @Body SdkConfigReq req);
}
