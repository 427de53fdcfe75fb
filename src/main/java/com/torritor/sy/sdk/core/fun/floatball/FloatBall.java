package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * Part of the SDK's own API, reached through the module registered for it.
 */
public interface FloatBall extends ModelFactory {
    void show(Activity activity);

    void dismiss();
}
