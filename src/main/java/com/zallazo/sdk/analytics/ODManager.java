package com.zallazo.sdk.analytics;

/**
 * isSubmit is false while an analytics submission that init success waits for is pending.
 */
public class ODManager {

    /**
     * Starts true, so nothing is held until ODAgent.init sets it false.
     */
    public static boolean isSubmit = true;
}
