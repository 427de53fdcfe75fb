package com.torritor.sy.sdk.core.fun.floatball.view;

/** Runs on a new float ball before it is added to the window. */
public interface InitActionFloatIntercept {
    void intercept(ActionFloatView floatView);
}
