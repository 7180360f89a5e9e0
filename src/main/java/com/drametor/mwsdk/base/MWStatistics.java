/*
 * Contract each statistics plugin implements. YYStatistics casts every registered plugin to this
 * type and forwards the application start-up and init calls to it.
 */
package com.drametor.mwsdk.base;

import android.app.Activity;
import android.app.Application;

/**
 * 统计插件: 每个插件由 connector.IRouteLoad 注册, 经 plugins.YYStatistics 调用
 */
public interface MWStatistics {

    void onApplicationInit(Application application, String... parameter);

    void init(Application application, boolean isOpen, ReportData reportData, String... parameter);

    void registered(String wayToRegister);

    void pay(String goodsName, String goodsId, String payChannel, boolean isSuccess, int amount);

    void creatingRole(String roleName);

    void levelLog(int level);

    /**
     * Lets a caller ask, by method name, whether this plugin supports a given call.
     */
    boolean isSupportMethod(String methodName);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void exitGame();
}
