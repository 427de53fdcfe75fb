/*
 * Helpers for launching screens and for the game's GL surface. makeIntent packs a Serializable
 * under ENTITY. startActivityForResult builds on that intent, sets the target class, and launches
 * through a ResultFragment attached by tag to the calling activity; the fragment gets the result
 * and hands it to the listener registered with the request code. onGLSurfaceViewResume searches
 * the decor view tree depth first for a GLSurfaceView and resumes it.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.plugin.propocol.view.ResultFragment;

import java.io.Serializable;

public class ActUtil {
    public static final String ENTITY = "sy_entity";
    private static final String RESULT_FRAGMENT_TAG = "sy-act-result";
    /**
     * Static counter shared by every caller, so request codes keep rising for the life of the
     * process.
     */
    private static int requestCodes = 200;

    /** An intent that carries the entity under ENTITY. */
    public static Intent makeIntent(Serializable entity) {
        Intent intent = new Intent();
        intent.putExtra(ENTITY, entity);
        return intent;
    }

    /** Resumes the game's GL surface, if the activity shows one. */
    public static void onGLSurfaceViewResume(Activity activity) {
        GLSurfaceView surface = findGLSurface(activity.getWindow().getDecorView());
        if (surface != null) {
            surface.onResume();
        }
    }

    /**
     * Depth-first search: a GLSurfaceView is returned itself, otherwise the children are searched
     * in order and the first match wins; null when there is none.
     */
    private static GLSurfaceView findGLSurface(View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GLSurfaceView found = findGLSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the screen with the entity and hands its result to the listener, through a headless
     * fragment on the calling activity.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> screen, Serializable entity,
                                              ResultFragment.ResultListener listener) {
        ResultFragment fragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag(RESULT_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // The fragment is reused across calls through its tag; executePendingTransactions
            // makes the add happen now, so the fragment is attached before it starts the activity
            // below.
            activity.getFragmentManager().beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
        }
        // Pre-increment, so the first launch uses request code 201.
        int requestCode = ++requestCodes;
        Intent intent = makeIntent(entity).setClass(activity, screen);
        fragment.setResultListener(requestCode, listener).startActivityForResult(intent, requestCode);
    }
}
