/*
 * Ad-log plugin contract with an init call and reports of registrations, purchases and the
 * activity's resume and pause. Each registration or purchase report carries its own success flag.
 */
package com.zallazo.sdk;

/**
 * Ad-log plugin, type 10.
 */
public interface IAdLog extends IPlugin {

    int PLUGIN_TYPE = 10;

    void init();

    void register(String userId, String channel, boolean isNewUser, String accountChannelId, boolean isSuccess);

    void purchase(String contentType, String contentName, String contentId, int contentNumber,
                  String paymentChannel, String currency, boolean isSuccess, int currencyAmount);

    void setOnResume();

    void setOnPause();
}
