package com.zallazo.sdk.plugin;

import com.zallazo.sdk.base.PluginFactory;

/**
 * Singleton facade over the analytics plugin, loaded as plugin type 5 (none is configured here).
 */
public class OnlyAnalytics {

    private Object plugin;

    private static OnlyAnalytics instance;

    private OnlyAnalytics() {

    }

    public static OnlyAnalytics getInstance() {
        // Created on the first call; later calls return that same instance.
        if (instance == null) {
            instance = new OnlyAnalytics();
        }
        return instance;
    }

    public void init() {
        // Each call asks the factory again and replaces the held plugin with whatever type 5
        // gives.
        plugin = PluginFactory.getInstance().initPlugin(5);
    }
}
