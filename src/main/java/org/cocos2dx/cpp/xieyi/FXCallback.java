/*
 * A one-method callback that reports a single boolean outcome; the caller decides what true and
 * false mean.
 */
package org.cocos2dx.cpp.xieyi;

public interface FXCallback {
    void onResult(boolean ok);
}
