package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;

import okhttp3.ResponseBody;

import retrofit2.Call;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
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

    /** A new account with a password the server makes. */
    @FormUrlEncoded
    @POST("api/user/register")
    Call<SyResp<Map<String, String>>> register(@Field("app_key") String appKey);

    @FormUrlEncoded
    @POST("api/user/login")
    Call<SyResp<Map<String, String>>> login(@Field("account") String account, @Field("password") String password);

    /** Signs a saved user in again with its token. */
    @FormUrlEncoded
    @POST("api/user/auto")
    Call<SyResp<Map<String, String>>> autoLogin(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/user/cancel")
    Call<SyResp<Map<String, String>>> cancel(@Field("token") String token);

    @GET("api/float/config")
    Call<SyResp<Map<String, String>>> floatConfig(@Query("token") String token);

    @FormUrlEncoded
    @POST("api/pay/order")
    Call<SyResp<Map<String, String>>> order(@Field("token") String token, @Field("cp_order_id") String cpOrderId,
                                            @Field("product_name") String productName, @Field("amount") String amount);

    /** The billing of an order. */
    @FormUrlEncoded
    @POST("api/pay/bill")
    Call<SyResp<Map<String, String>>> bill(@Field("order_id") String orderId);

    @GET("api/vip/{what}")
    Call<SyResp<Map<String, String>>> vip(@Path("what") String what, @Query("token") String token);

    /** Records a report of that kind (role, ingot, behavior, event). */
    @FormUrlEncoded
    @POST("api/report/{kind}")
    Call<SyResp<Map<String, String>>> report(@Path("kind") String kind, @FieldMap Map<String, String> fields);

    @GET("api/ad")
    Call<SyResp<Map<String, String>>> ad(@Query("code") String code);
}
