/*
 * A thread that posts one form to a URL and reports back on the main looper through the listener.
 * run opens the connection with 10-second connect and read timeouts and writes the form as UTF-8.
 * On HTTP 200 it reads the whole body and hands the parser's result to onSuccess. Every other
 * path, including a parser exception, ends in onError, so each run calls exactly one listener
 * method.
 */
package com.zaldevo.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One form POST on a background thread; the answer, turned into a result by the parser, reaches
 * the listener on the main thread. onError gets the HTTP status, or -1 when no answer came.
 */
public class ApiAsyncTask extends Thread {
    /** Turns the answer's text into the listener's result. */
    public interface Parser {
        Object parse(String body) throws Exception;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final String form;
    private final Parser parser;
    private final ApiRequestListener listener;

    public ApiAsyncTask(String url, String form, Parser parser, ApiRequestListener listener) {
        this.url = url;
        this.form = form;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays -1 unless a status line arrives, so onError receives -1 when connecting or sending
        // fails.
        int code = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                Object result = parser.parse(body.toString("UTF-8"));
                MAIN.post(() -> listener.onSuccess(result));
                return;
            }
        } catch (Exception e) {
            android.util.Log.w("ApiAsyncTask", url + ": " + e);
        }
        // A 200 that still fails, for example a body the parser rejects, is reported as -1 rather
        // than 200; a 404 is passed on as 404.
        int error = code == HttpURLConnection.HTTP_OK ? -1 : code;
        MAIN.post(() -> listener.onError(error));
    }
}
