/*
 * Relays forbid dialogs to the IForbid plugin from PluginFactory through one lazily created shared
 * instance. init() must fill that instance first.
 */
package com.zallazo.sdk.plugin;

import android.util.Log;

import com.zallazo.sdk.IForbid;
import com.zallazo.sdk.base.PluginFactory;

public class OnlyForbid {

    private IForbid iForbid;

    private static OnlyForbid instance;

    private OnlyForbid() {
    }

    public static OnlyForbid getInstance() {
        if (instance == null) {
            instance = new OnlyForbid();
        }
        return instance;
    }

    public void init() {
        iForbid = (IForbid) PluginFactory.getInstance().initPlugin(IForbid.PLUGIN_TYPE);
    }

    public boolean isSupport(String methodName) {
        if (iForbid == null)
            return false;
        return iForbid.isSupportMethod(methodName);
    }

    public void forbidDialog(int forbidCode, long logoutTime, String msg) {
        // The log is written before the null check, so the request is recorded even when no plugin
        // is loaded and no dialog appears.
        Log.e("onlySDK", "forbid forbidDialog code :" + forbidCode + "  time:" + logoutTime + "  msg:" + msg);
        if (iForbid != null)
            iForbid.forbidDialog(forbidCode, logoutTime, msg);
    }
}
