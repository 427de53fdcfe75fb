package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface AppExit extends ModelFactory {
    /** The exit confirmation: confirmed, every activity finishes and the process ends. */
    void exit(Activity activity);
}
