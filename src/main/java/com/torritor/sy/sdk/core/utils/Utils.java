/*
 * Computes fingerprints of the app's own signing certificates by asking the package manager for
 * them and hashing each one, and returns them as a single string.
 */
package com.torritor.sy.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class Utils {
    /** The SHA-256 of each of the app's signing certificates, as hex joined by ",". */
    @SuppressWarnings("deprecation")
    public static String getSignListToStr(Context context) {
        StringBuilder out = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // A comma goes before every fingerprint except the first, so one certificate
                    // gives 64 hex characters and two give 129.
                    out.append(out.length() > 0 ? "," : "");
                    for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                        out.append(String.format("%02x", b));
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the digests gathered so far are returned, possibly none.
            return out.toString();
        }
        return out.toString();
    }
}
