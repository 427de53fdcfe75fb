/*
 * Static helpers for the SDK: manifest meta-data lookup, exiting the app, JSON and Retrofit setup
 * over one shared Gson, finding the local IPv4 address, and MD5 hashing. Apart from that Gson,
 * they keep no state.
 */
package com.torritor.fx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUtil {
    /**
     * One Gson instance serves both toJson and the Retrofit converter, so objects serialize the
     * same way in both places.
     */
    private static final Gson GSON = new Gson();

    /** The app's meta-data value for the key as text, or the default when it has none. */
    public static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be numbers or booleans, so String.valueOf turns 100 into "100".
            // A manifest with no meta-data at all gives a null bundle, and the default is
            // returned.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /** Finishes the activity and ends the process. */
    public static void exitApp(Activity activity) {
        // Activities are finished before the process is killed.
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** This device's first IPv4 address that is not the loopback, else 127.0.0.1. */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so with
            // several networks the first IPv4 address found wins. Loopback and IPv6 addresses are
            // skipped. Any exception, such as a null interface list, falls through to 127.0.0.1.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /** The MD5 of the text as lowercase hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte as two unsigned hex digits, so byte -1 becomes "ff" and 5
                // becomes "05". The result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text, surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static Retrofit makeRetrofit(String baseUrl) {
        // Retrofit rejects a base URL that does not end in "/". Responses are parsed with the
        // shared Gson.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(GSON)).build();
    }
}
