/*
 * Shows rewarded ads whose title and image come from api/ad for an ad code. preload puts a fetched
 * ad into a per-code cache; show takes a cached ad or fetches one, opens AdFragment in
 * SdkActivity, and keeps the finish listener until AdFragment reports the close through closed().
 * A fetch that yields no ad runs the listener straight away.
 */
package com.torritor.sy.sdk.core.fun.inner.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.StimulateAdApi;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.web.SdkActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Rewarded ads: the server gives the ad for an ad code; shown, its closing runs the finish
 * listener. An unknown code shows nothing and runs the listener at once.
 */
public class InnerAdModuleImpl implements InnerAdEvent, StimulateAdApi {
    private final UtilFactory utilFactory;
    /**
     * One ad per code; a second preload of the same code replaces the first.
     */
    private final Map<String, Map<String, String>> preloaded = new HashMap<>();
    /**
     * Only one listener is kept; a new show replaces any earlier listener that has not run yet.
     */
    private Runnable finished;

    public InnerAdModuleImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    private void fetch(String code, SdkFactory.Callback<Map<String, String>> callback) {
        utilFactory.http().sy().ad(code).enqueue(new EntityCallback<SyResp<Map<String, String>>>() {
            @Override
            public void onResponse(SyResp<Map<String, String>> body) {
                // A ret other than 1 is logged and passed on as null, the same as a network
                // failure.
                if (body.getRet() != 1) {
                    Log.w("sy-ad", "no ad for " + code + ": " + body.getMsg());
                }
                callback.result(body.getRet() == 1 ? body.getContent() : null);
            }

            @Override
            public void onFailure(Call<SyResp<Map<String, String>>> call, Throwable t) {
                super.onFailure(call, t);
                // Transport or parse failures also answer null, posted through MAIN_HANDLER after
                // the base handling.
                MAIN_HANDLER.post(() -> callback.result(null));
            }
        });
    }

    @Override
    public void preload(Activity activity, String code) {
        // Ads the server refuses are not cached, so a later show fetches again.
        fetch(code, ad -> {
            if (ad != null) {
                preloaded.put(code, ad);
            }
        });
    }

    @Override
    public void show(Activity activity, String code, Runnable finished) {
        this.finished = finished;
        // Removed rather than read, so each preloaded ad is shown once and the next show of that
        // code fetches anew.
        Map<String, String> ad = preloaded.remove(code);
        if (ad != null) {
            open(activity, ad);
        } else {
            fetch(code, fetched -> {
                if (fetched != null) {
                    open(activity, fetched);
                } else {
                    // No ad to show, so the finish listener runs at once.
                    closed();
                }
            });
        }
    }

    private void open(Activity activity, Map<String, String> ad) {
        Bundle arguments = new Bundle();
        arguments.putString("title", ad.get("title"));
        arguments.putString("image", ad.get("image"));
        SdkActivity.open(activity, AdFragment.class, arguments);
    }

    /** The ad was closed (or there was none to show). */
    void closed() {
        // The field is cleared before the listener runs, so repeated calls (close button, then
        // back) run it only once.
        if (finished != null) {
            Runnable listener = finished;
            finished = null;
            listener.run();
        }
    }
}
