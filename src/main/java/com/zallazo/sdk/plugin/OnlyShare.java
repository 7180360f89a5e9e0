package com.zallazo.sdk.plugin;

import com.zallazo.sdk.base.PluginFactory;

/**
 * Singleton facade over the share plugin, loaded as plugin type 4 (none is configured here).
 */
public class OnlyShare {

    private Object plugin;

    private static OnlyShare instance;

    private OnlyShare() {

    }

    public static OnlyShare getInstance() {
        // Created on the first call; later calls return that same instance.
        if (instance == null) {
            instance = new OnlyShare();
        }
        return instance;
    }

    public void init() {
        // Each call asks the factory again and replaces the held plugin with whatever type 4
        // gives.
        plugin = PluginFactory.getInstance().initPlugin(4);
    }
}
