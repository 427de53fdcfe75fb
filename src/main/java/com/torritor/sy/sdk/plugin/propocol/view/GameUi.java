package com.torritor.sy.sdk.plugin.propocol.view;

/** The game skins of the agreement screens, chosen by meta-data GAME_NAME_UI. */
public enum GameUi {
    ysmdsl, dhcl, dhmx, ssxcz
}
