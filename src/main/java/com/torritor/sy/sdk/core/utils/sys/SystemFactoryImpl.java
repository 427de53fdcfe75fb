/*
 * Gathers app-level helpers. Most methods reach the Application through the UtilFactory's activity
 * module, then delegate to the platform or to the factory's async and http modules. Any call that
 * needs the Application works only after the activity module has been given one. The results cover
 * meta-data as text, dimensions in pixels, a saved PNG file and network service instances.
 */
package com.torritor.sy.sdk.core.utils.sys;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app helpers that SDK code reaches through SyGlobalUtils.syUtil().
 */
public class SystemFactoryImpl implements UtilModule {
    private static final String TAG = "sy-system";
    private final UtilFactory utilFactory;

    public SystemFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public Application application() {
        return utilFactory.activity().application();
    }

    /** Ends the app's process. */
    public void exitApp(Context context) {
        Log.i(TAG, "exitApp");
        // The process is killed first; System.exit runs only if the kill has not yet taken effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public float dimension(int dimenRes) {
        return application().getResources().getDimension(dimenRes);
    }

    /** The app's meta-data value for the key as text, or the default when it has none. */
    public String getMetaData(String key, String defaultValue) {
        try {
            Application application = application();
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall back to the default; a value
            // of another type, such as the integer 5, comes back as the text "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public SyHandler newAsyncHandler(String name) {
        return utilFactory.async().newAsyncHandler(name);
    }

    /** Saves the picture as a PNG under the app's pictures folder. */
    public File downloadForPhoto(Bitmap bitmap, String name) {
        File file = new File(application().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // Creates the pictures folder when needed; the path is returned whether or not the write
        // below succeeds.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.i(TAG, "saved " + file);
        } catch (Exception e) {
            Log.e(TAG, "downloadForPhoto " + name, e);
        }
        return file;
    }

    public <T> T create(ReqServer server, Class<T> service, long timeoutSeconds) {
        return utilFactory.http().create(server, service, timeoutSeconds);
    }
}
