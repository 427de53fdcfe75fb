/*
 * Stand-in for the channel SDK that PriveViaPlugin calls (not served by any registry): told when
 * the user logs out in the channel's own screens.
 */
package com.wx.fx.core.interfaces;

public interface LogoutCallback {
    void logout();
}
