/*
 * Routes activity results to per-request listeners: callers register a listener for a request
 * code, and onActivityResult calls it once and then drops it.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Fragment;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ResultFragment extends Fragment {

    private final Map<Integer, ResultListener> resultListenerMap = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultListener resultListener = resultListenerMap.get(requestCode);
        // Results for unregistered codes are ignored; the removal makes each listener one-shot.
        if(resultListener != null){
            resultListener.result(resultCode,data);
            resultListenerMap.remove(requestCode);
        }
    }

    /**
     * Registering the same code again replaces the earlier listener; returns this so calls can be
     * chained.
     */
    public ResultFragment setResultListener(int requestCode, ResultListener resultListener){
        resultListenerMap.put(requestCode,resultListener);
        return this;
    }

    public interface ResultListener{
        void result(int resultCode,Intent data);
    }
}
