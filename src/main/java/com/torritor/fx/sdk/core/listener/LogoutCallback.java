/*
 * Called when the user is logged out, and carries no data.
 */
package com.torritor.fx.sdk.core.listener;

public interface LogoutCallback {
    void logout();
}
