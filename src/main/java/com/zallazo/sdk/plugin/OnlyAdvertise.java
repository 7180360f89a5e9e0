/*
 * Gives the SDK one shared handle to the advertising plugin chosen by PluginFactory and relays ad
 * setup, video loading, and banner, video and splash display calls to it. init() only fetches the
 * plugin, and initAd() is a separate call. While no plugin is loaded, every method does nothing
 * and isSupport returns false. Exceptions from the plugin are not caught here.
 */
package com.zallazo.sdk.plugin;

import com.zallazo.sdk.AdvertiseEntity;
import com.zallazo.sdk.IAdvertise;
import com.zallazo.sdk.base.PluginFactory;

public class OnlyAdvertise {

    private IAdvertise advertisePlugin;


    private static OnlyAdvertise instance;

    private OnlyAdvertise() {

    }

    public static OnlyAdvertise getInstance() {
        if (instance == null) {
            instance = new OnlyAdvertise();
        }
        return instance;
    }

    /**
     * Calling this again replaces the held plugin with whatever the factory returns now, null
     * included.
     */
    public void init() {
        advertisePlugin = (IAdvertise) PluginFactory.getInstance().initPlugin(IAdvertise.PLUGIN_TYPE);
    }

    public boolean isSupport(String methodName) {
        if (advertisePlugin == null)
            return false;
        return advertisePlugin.isSupportMethod(methodName);
    }


    public void loadVideo(AdvertiseEntity entity) {
        if (advertisePlugin == null)
            return;

        advertisePlugin.loadVideo(entity);
    }

    public void initAd() {
        if (advertisePlugin == null)
            return;
        advertisePlugin.initAd();
    }

    public void showBanner(int adDoorSiteType, int showAdTime) {
        if (advertisePlugin == null)
            return;
        advertisePlugin.showBanner(adDoorSiteType, showAdTime);
    }

    public void showVideo(int adDoorSiteType,String rewardDoings) {
        if (advertisePlugin == null)
            return;
        advertisePlugin.showVideo(adDoorSiteType,rewardDoings);

    }

    public void showSplash(int adDoorSiteType) {
        if (advertisePlugin == null)
            return;
        advertisePlugin.showSplash(adDoorSiteType);

    }
}
