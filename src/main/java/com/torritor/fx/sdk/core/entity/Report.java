package com.torritor.fx.sdk.core.entity;

/** The moments of the game at which the role is reported. */
public enum Report {
    SELECT_SERVER_PAGE, CREATE_ROLE_PAGE, CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL
}
