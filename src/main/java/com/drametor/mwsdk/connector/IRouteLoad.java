/*
 * PluginFactory creates each implementation and reads back the name-to-plugin map that it fills.
 */
package com.drametor.mwsdk.connector;

import java.util.HashMap;

/**
 * 统计插件路由: 将插件按名称放入 map
 */
public interface IRouteLoad {

    void onInitStatistics(HashMap<String, Object> hashMap);
}
