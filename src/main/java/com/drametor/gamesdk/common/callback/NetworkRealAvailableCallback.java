/*
 * Reports whether the network is really usable: one call for available, one for unavailable.
 */
package com.drametor.gamesdk.common.callback;

public interface NetworkRealAvailableCallback {
    void onAvailable();
    void onUnavailable();
}
