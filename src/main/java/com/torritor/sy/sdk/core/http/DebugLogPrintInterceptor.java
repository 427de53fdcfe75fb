/*
 * Rethrows any I/O failure of an OkHttp call as a SyHttpIoException and keeps the original
 * exception as its cause, while successful calls pass through untouched. The new message carries
 * the method, content type and URL, plus the URL-decoded request body when the body has a listed
 * text-like type.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 重写拦截器进行日志的定制化输出 目前区分出来 io异常(方便查找问题)
 */
public class DebugLogPrintInterceptor implements Interceptor {

    public static final String TAG = "sy-http";

    /**
     * Matched against MediaType.toString() by exact string equality, so a type with parameters
     * such as "application/json; charset=utf-8" is not in this list and its body is not printed.
     */
    private final static String[] printMediaTypes = new String[]{
            "application/x-www-form-urlencoded",
            "application/json",
            "application/text"
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String method = request.method();

        try {
            return chain.proceed(request);
        } catch (IOException e) {
            MediaType mediaType = null;
            String requestBody = "";
            Buffer buffer = new Buffer();
            RequestBody body = request.body();
            if (body != null && ((mediaType = body.contentType()) != null)
                    && Arrays.asList(printMediaTypes).contains(mediaType.toString())) {
                body.writeTo(buffer);
                // Form bodies are percent-encoded, so decoding makes the logged text readable;
                // bodies of the other listed types go through the same decoding.
                requestBody = URLDecoder.decode(buffer.readUtf8(), "utf-8");
            }

            String errMsg;
            try {
                String mediaTypeStr = mediaType != null ? mediaType.toString() : "";
                errMsg = String.format("request [%s %s]%s : \nrequestBody: %s",
                        method, mediaTypeStr, url.toString(), requestBody);
            } catch (Exception eb) {
                errMsg = "format " + eb.getMessage();
            }

            throw new SyHttpIoException(errMsg, e);
        }
    }
}
