/*
 * Builds the form, chooses from the URL's ending how to read the answer, and starts an
 * ApiAsyncTask, which it returns to the caller while the task runs. The sign is computed over the
 * raw values, while the form carries them URL-encoded.
 */
package com.zaldevo.config;

import com.google.gson.Gson;
import com.syrorix.model.Fgpy;
import com.zaldevo.http.ApiAsyncTask;
import com.zaldevo.http.ApiRequestListener;
import com.zaldevo.model.InitMsg;
import com.zaldevo.model.LoginMessage;
import com.zaldevo.model.UpdateApp;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Posts a request to the fusion server. The form carries every field and a sign: the md5 of the
 * fields sorted by key as k=v joined by &, followed by the app secret.
 */
public class WebApi {
    private static final Gson GSON = new Gson();

    public static ApiAsyncTask startThreadRequest(String url, ApiRequestListener listener, Map<String, String> params, String appsec) {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // TreeMap orders the keys by natural string order, which fixes the order of the sign;
            // null values become empty strings so both strings stay well formed.
            fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        StringBuilder signed = new StringBuilder();
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        // Every pair in the form ends with &, so sign always comes last: for a=1 and b="x y" the
        // signed text is a=1&b=x y plus the secret, and the form is a=1&b=x+y&sign=...
        form.append("sign=").append(md5(signed + appsec));
        // Only these four endings get a Gson model; any other URL is parsed as a JSONObject.
        Class<?> model = url.endsWith("/FusionInit") ? InitMsg.class : url.endsWith("/FusionLogin") ? LoginMessage.class
                : url.endsWith("/FusionPay") ? Fgpy.class : url.endsWith("/SdkUpdate") ? UpdateApp.class : null;
        ApiAsyncTask task = new ApiAsyncTask(url, form.toString(),
                body -> model == null ? new JSONObject(body) : GSON.fromJson(body, model), listener);
        task.start();
        return task;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform provides MD5, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
