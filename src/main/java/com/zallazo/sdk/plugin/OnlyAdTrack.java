/*
 * Holds the ad-tracking plugin from PluginFactory in one shared instance and forwards login,
 * registration and payment events to it. init() both fetches the plugin and runs the plugin's own
 * init. The other methods return quietly while the plugin is null.
 */
package com.zallazo.sdk.plugin;

import com.zallazo.sdk.IAdTrack;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;

public class OnlyAdTrack {

    private IAdTrack adTrackPlugin;


    private static OnlyAdTrack instance;

    private OnlyAdTrack() {

    }

    public static OnlyAdTrack getInstance() {
        if (instance == null) {
            instance = new OnlyAdTrack();
        }
        return instance;
    }

    public void init() {
        adTrackPlugin = (IAdTrack) PluginFactory.getInstance().initPlugin(IAdTrack.PLUGIN_TYPE);
        // If the factory returned null, this call throws a NullPointerException. The catch below
        // logs it like any other init failure.
        try {
            adTrackPlugin.init();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OnlySDK", "adtrckPlugin init error:" + e.toString());
        }
    }

    public boolean isSupport(String methodName) {
        if (adTrackPlugin == null)
            return false;
        return adTrackPlugin.isSupportMethod(methodName);
    }

    /**
     * Unlike OnlyAdLog, login, reg and pay do not catch plugin exceptions, so those exceptions
     * reach the caller.
     */
    public void login(String userId) {
        if (adTrackPlugin == null)
            return;

        adTrackPlugin.login(userId);
    }

    public void reg(String userId) {
        if (adTrackPlugin == null)
            return;
        adTrackPlugin.reg(userId);
    }

    public void pay(PayParams data) {
        if (adTrackPlugin == null)
            return;
        adTrackPlugin.pay(data);
    }


}
