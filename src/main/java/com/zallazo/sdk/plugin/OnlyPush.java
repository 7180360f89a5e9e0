package com.zallazo.sdk.plugin;

import com.zallazo.sdk.base.PluginFactory;

/**
 * Singleton facade over the push plugin, loaded as plugin type 3 (none is configured here).
 */
public class OnlyPush {

    private Object plugin;

    private static OnlyPush instance;

    private OnlyPush() {

    }

    public static OnlyPush getInstance() {
        // Created on the first call; later calls return that same instance.
        if (instance == null) {
            instance = new OnlyPush();
        }
        return instance;
    }

    public void init() {
        // Each call asks the factory again and replaces the held plugin with whatever type 3
        // gives.
        plugin = PluginFactory.getInstance().initPlugin(3);
    }
}
