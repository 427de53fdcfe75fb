/*
 * Hands out a new request builder from the shared instance. load, defaultRes and centerCrop only
 * set fields; into applies the scale type and the default on the caller's thread, then downloads
 * and decodes on a pool thread. The decoded bitmap is posted back through a main-looper handler
 * and set only if the view's tag still holds this address, so a view reused for another address
 * keeps the newer picture.
 */
package com.torritor.android.util.picture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its address into an ImageView off the main thread; the default shows
 * meanwhile and stays when the load fails.
 */
public class SyIMG {
    private static final SyIMG INSTANCE = new SyIMG();
    /**
     * Two threads are shared by all requests; any further requests wait in the pool's queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static SyIMG get() {
        return INSTANCE;
    }

    public Request with(Context context) {
        // The context is not used; each request starts with no address, no default and no crop.
        return new Request();
    }

    public static class Request {
        private String url;
        private int defaultRes;
        private boolean centerCrop;

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request defaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
            return this;
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /**
         * into sets properties on the view, so it must be called on the main thread.
         */
        public void into(ImageView view) {
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // 0 means no default, and the view keeps its old image until a load succeeds.
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            view.setTag(url);
            LOADER.execute(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        MAIN.post(() -> {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Bad addresses, including a null one, and network or read errors are only
                    // logged; a stream that does not decode gives null and is dropped without a
                    // log.
                    Log.w("sy-img", url + ": " + e);
                }
            });
        }
    }
}
