/*
 * Returns the OAID, VAID and AAID strings reported by the IOaid plugin that init() loads into one
 * shared instance. Every getter checks isPluginInited first and returns an empty string when no
 * plugin is loaded. Only getOaid has a fallback: when the plugin gives null or empty, it reads the
 * application's private "oaid" SharedPreferences, which it gets through OnlySDK.
 */
package com.zallazo.sdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zallazo.sdk.IOaid;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.base.PluginFactory;

public class OnlyOaid {

    private IOaid iOaid;

    private static OnlyOaid instance;

    private OnlyOaid() {

    }

    public static OnlyOaid getInstance() {
        if (instance == null) {
            instance = new OnlyOaid();
        }
        return instance;
    }

    public void init() {
        iOaid = (IOaid) PluginFactory.getInstance().initPlugin(IOaid.PLUGIN_TYPE);
    }

    /**
     * Logs at error level in both branches, so every getter or isSupport call writes one such
     * line.
     */
    private boolean isPluginInited() {
        if(iOaid == null) {
            Log.e("onlySDK","The oaid plugin is not inited or inited failed.");
            return false;
        }else {
            Log.e("onlySDK","The oaid plugin is inited.");
            return true;
        }
    }

    public boolean isSupport(String methodName) {
        if(isPluginInited())
            return iOaid.isSupportMethod(methodName);
        return false;
    }

    public String getOaid() {
        Log.e("onlySDK","getOaid");
        if (isPluginInited()) {
            String oaid = iOaid.getOaid();
            if(TextUtils.isEmpty(oaid)){//如果取到的oaid为空从sp中取
                SharedPreferences sharedPreferences = OnlySDK.getInstance().getApplication().getSharedPreferences("oaid", Context.MODE_PRIVATE);
                // Yields an empty string if the key was never stored, so this path returns ""
                // rather than null.
                oaid = sharedPreferences.getString("oaid","");
                Log.e("onlySDK","sp oaid:" + oaid);
            }
            Log.e("onlySDK","oaid:" + oaid);
            return oaid;
        }else {
            Log.e("onlySDK","plugin not init");
            return "";
        }
    }

    public String getVaid() {
        // Returns the plugin's value unchanged, with no fallback to stored preferences.
        if(isPluginInited())
            return iOaid.getVaid();
        return "";
    }

    public String getAaid() {
        if (isPluginInited())
            return iOaid.getAaid();
        return "";
    }
}
