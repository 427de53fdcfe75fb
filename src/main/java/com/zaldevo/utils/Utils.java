package com.zaldevo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    /** The app's agent (the version the fusion server knows it by), from meta-data ZALDEVO_AGENT. */
    public static String getAgent(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return String.valueOf(info.metaData.get("ZALDEVO_AGENT"));
    }
}
