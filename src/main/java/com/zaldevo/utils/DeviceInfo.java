/*
 * Builds a device profile. The constructor reads the Android ID, the screen size and the package
 * version once and keeps them. The build fields are read from Build on every call. IMEI, IMSI,
 * phone number and MAC are always returned as empty strings.
 */
package com.zaldevo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device profile that the fusion server is sent. What the device won't give an app (IMEI,
 * IMSI, phone number, MAC) is empty.
 */
public class DeviceInfo {
    private final String uuid;
    private final String screen;
    private final String appVersion;

    public DeviceInfo(Context context) {
        // Settings.Secure.getString may return null; getUuid turns that into an empty string.
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width, then height, joined by an asterisk, for example 1080*1920. The values follow the
        // orientation at the moment of construction.
        screen = metrics.widthPixels + "*" + metrics.heightPixels;
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Appends the version code straight onto the package name with no separator: package p
            // with code 12 gives p12.
            version = info.packageName + info.versionCode;
        } catch (Exception ignored) {
        }
        // If the package lookup throws, this stays the empty string, so appVersion is never null.
        appVersion = version;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public String getImei() {
        return "";
    }

    public String getDeviceScreen() {
        return screen;
    }

    public String getSerialId() {
        return Build.SERIAL;
    }

    public String getNativePhoneNumber() {
        return "";
    }

    public String getSystemInfo() {
        return Build.MANUFACTURER;
    }

    public String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getImsi() {
        return "";
    }

    public String getMac() {
        return "";
    }
}
