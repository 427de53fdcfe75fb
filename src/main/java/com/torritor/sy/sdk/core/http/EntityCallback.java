/*
 * Adapts Retrofit's Callback to a single typed success hook, handling each response on the shared
 * main SyHandler. Unsuccessful HTTP codes, token-expiry results and exceptions from the hook are
 * all routed to onFailure, which logs a message chosen by the error type. An optional
 * RegisterEventFinish is finished once the hook returns or a failure is handled, and invokeFinally
 * runs after each response runnable whatever its outcome. The static execute method drives the
 * same callbacks synchronously and sends anything but HTTP 200 to onFailure.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 自定义callback.<br/>
 */
public abstract class EntityCallback<T> implements Callback<T> {

    private static final String TAG = "sy-http";
    protected final SyHandler MAIN_HANDLER = WebRequestFactoryImpl.MAIN_HANDLER;
    /**
     * Alias of MAIN_HANDLER; both point at the same WebRequestFactoryImpl handler.
     */
    protected final SyHandler HANDLER = MAIN_HANDLER;

    private InitRegister.RegisterEventFinish eventRegister;

    public EntityCallback() {
    }

    public EntityCallback(InitRegister.RegisterEventFinish eventRegister) {
        this.eventRegister = eventRegister;
    }

    /**
     * Runs the call on the current thread; only code 200 reaches onResponse, so another 2xx such
     * as 204 becomes a SyHttpIoException with text like "code:204 msg:No Content". An IOException
     * is passed on unchanged, and other exceptions are not caught here.
     */
    public static <T> void execute(Call<T> call, EntityCallback<T> callback) {
        try {
            Response<T> res = call.execute();
            if (HttpURLConnection.HTTP_OK == res.code()) {
                callback.onResponse(call, res);
            } else {
                callback.onFailure(call, new SyHttpIoException(String.format(Locale.CHINA,
                        "code:%d msg:%s", res.code(), res.message())));
            }
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {

        HttpUrl url = call.request().url();
        Log.w(TAG, "请求链接: " + url);
        MAIN_HANDLER.post("请求链接：" + url.toString(), () -> {
            try {
                if (!response.isSuccessful()) {
                    //得到http的错误提示。
                    onFailure(call, new SyHttpIoException(new HttpException(response)));
                } else {
                    try {
                        T body = response.body();
                        // token异常的处理
                        if (!tokenStatusCheck(call, body)) {
                            Log.w(TAG, "请求链接:" + GsonUtils.toJson(body));
                            onResponse(body);

                            if (null != eventRegister) {
                                try {
                                    eventRegister.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception t) {
                        // Exceptions from the success hook become failures, and onFailure finishes
                        // the event register for them.
                        onFailure(call, t);
                    }
                }
            } finally {
                // Runs for every response delivered here, but not for failures that Retrofit hands
                // straight to onFailure.
                invokeFinally();
            }
        });
    }

    private boolean tokenStatusCheck(Call<T> call, T body) {
        if (!(body instanceof SyResp)) return false;

        // Codes 501 to 504 count as a token error, so ret 503 logs out and returns true. A ret of
        // 500, 505 or null returns false and the body is handled normally, and a body that is not
        // a SyResp, null included, also returns false.
        Integer ret = ((SyResp<?>) body).getRet();
        if (ret != null && ret > 500 && ret < 505) {
            SyGlobalUtils.event().logout(false, true);
            onFailure(call, new SyException("token 异常，需要重新登录 " + ((SyResp<?>) body).getMsg()));
            // The toast is posted to the UI handler because Toast needs a looper thread; a failure
            // to show it is only printed.
            SyHandler.getUi().post(() -> {
                try {
                    Toast.makeText(SyGlobalUtils.syUtil().application(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        MAIN_HANDLER.post(() -> {
            if (null != eventRegister) {
                try {
                    eventRegister.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (t instanceof HttpException) {
                HttpException httpEx = (HttpException) t;
                Response<?> response = httpEx.response();
                String message = "http异常:";
                if (null != response) {
                    message += "[" + response.code() + "]" + call.request().url();
                }
                Log.e(TAG, message, t);
            } else if (t instanceof RespJsonSyntaxException) {
                String message = "格式转换异常：";
                message += "\nurl:" + call.request().url();
                message += "\nresult body:" + ((RespJsonSyntaxException) t).getResponseBody();
                Log.e(TAG, message, t);
            } else if (t instanceof SyHttpIoException && t.getCause() instanceof HttpException) {
                HttpException httpException = (HttpException) t.getCause();
                Response<?> response = httpException.response();

                Request request = call.request();
                try {
                    // response() of an HttpException can be null, so the formatting is guarded and
                    // any error in it is printed instead of logged.
                    Log.e(TAG, String.format(Locale.CHINA, "请求异常: [%s/%d]%s %s",
                            request.method(), response.code(), request.url(), t.getMessage()), t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Request request = call.request();
                Log.e(TAG, String.format("请求异常: [%s]%s %s",
                        request.method(), request.url(), t.getMessage()), t);
            }
        });
    }

    /**
     * 请求成功时的回调
     *
     * @param data 数据结果
     * @throws Exception 抛错
     */
    public abstract void onResponse(T data) throws Exception;

    /**
     * 在最后执行该回调
     */
    public void invokeFinally() {
    }


}
