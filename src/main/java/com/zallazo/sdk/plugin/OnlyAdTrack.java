package com.zallazo.sdk.plugin;

import com.zallazo.sdk.IAdTrack;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;

/**
 * Singleton facade over the IAdTrack plugin, loaded as plugin type 7.
 */
public class OnlyAdTrack {

    private IAdTrack adtrckPlugin;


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
        adtrckPlugin = (IAdTrack) PluginFactory.getInstance().initPlugin(7);
        try {
            // No null check here, so a null plugin throws NullPointerException, which this catch
            // logs instead of propagating.
            adtrckPlugin.init();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OnlySDK", "adtrckPlugin init error:" + e.toString());
        }
    }

    public boolean isSupport(String methodName) {
        if (adtrckPlugin == null)
            return false;
        return adtrckPlugin.isSupportMethod(methodName);
    }

    /**
     * Unlike init(), plugin calls below are not wrapped, so plugin exceptions reach the caller.
     */
    public void login(String loginData) {
        if (adtrckPlugin == null)
            return;

        adtrckPlugin.login(loginData);
    }

    public void reg(String regData) {
        if (adtrckPlugin == null)
            return;
        adtrckPlugin.reg(regData);
    }

    public void pay(PayParams data) {
        if (adtrckPlugin == null)
            return;
        adtrckPlugin.pay(data);
    }


}
