package com.zallazo.sdk;

/**
 * Pay plugin, type 2.
 */
public interface IPay extends IPlugin {

    /**
     * Key of the plugin's class in only_plugin_config.properties.
     */
    int PLUGIN_TYPE = 2;

    void pay(PayParams data);
}
