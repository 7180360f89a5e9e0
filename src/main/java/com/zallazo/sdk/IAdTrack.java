/*
 * Ad-tracking contract with an init call and login, registration and payment reports.
 */
package com.zallazo.sdk;

/**
 * Ad-tracking plugin, type 7.
 */
public interface IAdTrack extends IPlugin {

    int PLUGIN_TYPE = 7;

    void init();

    void login(String userId);

    void reg(String userId);

    void pay(PayParams data);
}
