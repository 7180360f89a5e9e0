/*
 * Starts a real-name check for a user, or shows a forbid dialog with a code and message.
 */
package com.zallazo.sdk;

/**
 * Real-name plugin, type 11.
 */
public interface IRealName extends IPlugin {

    int PLUGIN_TYPE = 11;

    void startRealName(int appId, String userId, int age, int forbid, String forbidMsg);

    void forbidDialog(int forbidCode, String msg);
}
