package com.zallazo.sdk.plugin;

import com.zallazo.sdk.base.PluginFactory;

/**
 * Singleton facade over the download plugin, loaded as plugin type 6 (none is configured here).
 */
public class OnlyDownload {

    private Object plugin;

    private static OnlyDownload instance;

    private OnlyDownload() {

    }

    public static OnlyDownload getInstance() {
        // Created on the first call; later calls return that same instance.
        if (instance == null) {
            instance = new OnlyDownload();
        }
        return instance;
    }

    public void init() {
        // Each call asks the factory again and replaces the held plugin with whatever type 6
        // gives.
        plugin = PluginFactory.getInstance().initPlugin(6);
    }
}
