/*
 * Wraps a Gson syntax failure together with the raw text of the reply that caused it.
 * converterFactory gives Retrofit response converters that read the whole body as a string before
 * parsing, so that text is still at hand when parsing fails; request bodies go through the stock
 * GsonConverterFactory built from the same Gson.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * An answer that is not the JSON expected; it keeps the answer's body.
 */
public class RespJsonSyntaxException extends JsonParseException {
    /**
     * Full text of the reply that failed to parse.
     */
    private final String responseBody;

    public RespJsonSyntaxException(String responseBody, Throwable cause) {
        super(cause);
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /** Gson conversion whose answers that don't parse raise this exception. */
    public static Converter.Factory converterFactory(Gson gson) {
        GsonConverterFactory requests = GsonConverterFactory.create(gson);
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // Returning null declines raw ResponseBody results, such as the streamed download
                // call, and leaves them to Retrofit's own handling.
                if (type == ResponseBody.class) {
                    return null;
                }
                return body -> {
                    // OkHttp's string() reads the whole body into memory and closes it; the text
                    // is kept for the exception.
                    String text = body.string();
                    try {
                        return gson.fromJson(text, type);
                    } catch (JsonSyntaxException e) {
                        // Only syntax errors are wrapped; for example a reply "<html>" read as
                        // SyResp throws this with "<html>" kept. Other parse and IO errors pass
                        // through unchanged.
                        throw new RespJsonSyntaxException(text, e);
                    }
                };
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
                // Request bodies, such as SdkConfigReq, are serialized exactly as
                // GsonConverterFactory would.
                return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        };
    }
}
