/*
 * Turns two asset properties files into maps. One maps numeric plugin types to class names and is
 * kept for initPlugin; the other becomes a new SDKParams on each call. loadPluginInfo must run
 * before initPlugin, which otherwise finds no class and returns null. Read failures are logged and
 * yield an empty map or Bundle, so callers see missing config.
 */
package com.zallazo.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zallazo.sdk.SDKParams;
import com.zallazo.sdk.log.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the project's config from assets and makes the plugins: the plugin config
 * (only_plugin_config.properties, plugin type = class name) and the developer config
 * (only_developer_config.properties).
 */
public class PluginFactory {

    private static final String PLUGIN_CONFIG = "only_plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "only_developer_config.properties";

    /**
     * Created on the first getInstance call; supportedPlugins lives with it between calls.
     */
    private static PluginFactory instance;

    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Cleared first, so a reload drops types that are missing from the new file; if the read
        // fails, the map ends up empty.
        supportedPlugins.clear();
        for (Map.Entry<String, String> entry : readAssets(context, PLUGIN_CONFIG).entrySet()) {
            try {
                // Keys and values are trimmed: " 7 " parses to 7, while "seven" is logged and
                // skipped.
                supportedPlugins.put(Integer.parseInt(entry.getKey().trim()), entry.getValue().trim());
            } catch (NumberFormatException e) {
                Log.e("OnlySDK", "plugin type is not a number:" + entry.getKey());
            }
        }
    }

    public SDKParams getSDKParams(Context context) {
        // Re-reads the file on each call; a missing file gives an SDKParams with no keys.
        return new SDKParams(readAssets(context, DEVELOPER_CONFIG));
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) return info.metaData;
        } catch (Exception e) {
            Log.e("OnlySDK", "get meta-data error", e);
        }
        return new Bundle();
    }

    /**
     * A new plugin of the configured class for the type; null when none is configured or it
     * cannot be made.
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            Log.d("OnlySDK", "no plugin of type " + type);
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; each call makes a new instance, so
            // nothing is cached here.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("OnlySDK", "init plugin " + className + " failed", e);
            return null;
        }
    }

    private Map<String, String> readAssets(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        // try-with-resources closes the stream even when load fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties props = new Properties();
            props.load(in);
            // Only string keys and values are copied; for a duplicate key, the file's later line
            // has already overwritten the earlier one.
            for (String key : props.stringPropertyNames()) {
                map.put(key, props.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("OnlySDK", "read " + fileName + " error", e);
        }
        return map;
    }
}
