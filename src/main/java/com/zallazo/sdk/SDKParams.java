/*
 * Read-only key/value view over a copy of the config map, with string lookup and lenient integer
 * parsing.
 */
package com.zallazo.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config (assets/only_developer_config.properties), read by PluginFactory.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // Copying means later changes to the caller's map do not show here; a null map throws.
        this.configs = new HashMap<>(configs);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            // " 42 " gives 42, but a missing key or text such as "abc" also gives 0, so 0 cannot
            // be told apart from a real zero.
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
