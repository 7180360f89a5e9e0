/*
 * Builds a static name-to-plugin registry that keeps insertion order. registerPlugin() loads each
 * listed class and creates the IRouteLoad ones through their no-argument constructor. Each route
 * fills a fresh map, and only the entries whose value is an instance of the wanted type are kept.
 */
package com.drametor.mwsdk.plugins;

import com.drametor.mwsdk.connector.IRouteLoad;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件注册表: 由路由类得到的插件按名称保存
 */
public class PluginFactory {
    /**
     * A LinkedHashMap keeps first-registration order; a later plugin with the same name replaces
     * the value but keeps the earlier position.
     */
    private static final Map<String, Object> plugins = new LinkedHashMap<>();

    /**
     * 创建每个路由类, 由其填充 map, 保存其中属于 type 的插件
     */
    public static void registerPlugin(Class<?> type, Set<String> classNames)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        for (String className : classNames) {
            Class<?> clazz = Class.forName(className);
            // Classes that are not routes are skipped, so a whole package's class names can be
            // passed in.
            if (!IRouteLoad.class.isAssignableFrom(clazz)) {
                continue;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            ((IRouteLoad) clazz.newInstance()).onInitStatistics(hashMap);
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                // Values of any other type are dropped, e.g. an entry that is not an MWStatistics
                // when type is MWStatistics.
                if (type.isInstance(entry.getValue())) {
                    plugins.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * @return 已注册的插件, 按名称
     */
    public static Map<String, Object> getPlugins() {
        // Returns the live map itself; YYStatistics iterates it directly.
        return plugins;
    }
}
