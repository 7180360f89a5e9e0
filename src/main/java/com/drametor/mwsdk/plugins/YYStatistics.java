/*
 * Sends application start-up and init calls to every plugin in PluginFactory's registry, in
 * registration order. Each plugin is cast to MWStatistics, so the registry must have been filled
 * with that type. When the registry is empty, both calls do nothing.
 */
package com.drametor.mwsdk.plugins;

import android.app.Application;

import com.drametor.mwsdk.base.MWStatistics;
import com.drametor.mwsdk.base.ReportData;

/**
 * 将调用转交给每个已注册的统计插件
 */
public class YYStatistics {
    private static volatile YYStatistics instance;

    private YYStatistics() {
    }

    public static YYStatistics getInstance() {
        if (instance == null) {
            synchronized (YYStatistics.class) {
                if (instance == null) {
                    instance = new YYStatistics();
                }
            }
        }
        return instance;
    }

    public void onApplicationInit(Application application, String... args) {
        // The varargs array is passed through unchanged, so every plugin receives the same
        // arguments.
        for (Object plugin : PluginFactory.getPlugins().values()) {
            ((MWStatistics) plugin).onApplicationInit(application, args);
        }
    }

    public void init(Application application, boolean isOpen, ReportData reportData, String... args) {
        for (Object plugin : PluginFactory.getPlugins().values()) {
            ((MWStatistics) plugin).init(application, isOpen, reportData, args);
        }
    }
}
