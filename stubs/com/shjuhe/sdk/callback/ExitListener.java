/*
 * Stand-in for the aggregator host that loads channel plug-ins (not served by any registry): the
 * listener of the game's exit.
 */
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onExit(boolean exit);
}
