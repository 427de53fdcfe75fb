/*
 * Stand-in for the channel SDK of Fgysdk and SplashActivity (not served by any registry): the
 * kinds of game event it takes.
 */
package com.netease.yofun.external;

public enum GameEventType {
    ROLE_CREATE_SUCCESS, LOGIN_SUCCESS, ROLE_UPGRADE
}
