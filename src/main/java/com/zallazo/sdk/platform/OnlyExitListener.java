package com.zallazo.sdk.platform;

/**
 * The game's exit callback.
 */
public interface OnlyExitListener {

    /**
     * Called with no arguments when the game should exit.
     */
    void onGameExit();
}
