package com.torritor.sy.sdk.plugin.propocol.view;

/** What the agreement screens ask of UserProtocolActivity. */
public interface OnActivityEventCallback {
    void agreeProtocol();

    void replaceToTip();

    void disagreeProtocol();
}
