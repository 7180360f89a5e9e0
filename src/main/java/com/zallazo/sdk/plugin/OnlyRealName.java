/*
 * Forwards real-name verification and forbid-dialog requests to the IRealName plugin from
 * PluginFactory through one shared instance. Before init(), or without a plugin, both requests are
 * only logged and isSupport returns false.
 */
package com.zallazo.sdk.plugin;

import android.util.Log;

import com.zallazo.sdk.IRealName;
import com.zallazo.sdk.base.PluginFactory;

public class OnlyRealName {

    private IRealName iRealName;

    private static OnlyRealName instance;

    private OnlyRealName() {

    }

    public static OnlyRealName getInstance() {
        if (instance == null) {
            instance = new OnlyRealName();
        }
        return instance;
    }

    public void init() {
        iRealName = (IRealName) PluginFactory.getInstance().initPlugin(IRealName.PLUGIN_TYPE);
    }

    public boolean isSupport(String methodName) {
        if (iRealName == null)
            return false;
        return iRealName.isSupportMethod(methodName);
    }

    public void startRealName(int appId, String userId, int age, int forbid, String forbidMsg) {
        // Only appId, userId and age are logged. forbid and forbidMsg go to the plugin but are not
        // recorded.
        Log.e("onlySDK", "startRealName appid:" + appId + "  userId:" + userId + "  age:" + age);
        if (iRealName != null)
            iRealName.startRealName(appId, userId, age, forbid, forbidMsg);
    }

    public void forbidDialog(int forbidCode, String msg) {
        Log.e("onlySDK", "forbidDialog code :" + forbidCode + "  msg:" + msg);
        if (iRealName != null)
            iRealName.forbidDialog(forbidCode, msg);
    }
}
