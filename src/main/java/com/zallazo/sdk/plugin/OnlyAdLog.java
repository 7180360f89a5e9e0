/*
 * Wraps the IAdLog plugin that PluginFactory loads behind one shared instance and forwards SDK
 * init, purchase, registration and resume/pause events to it. init() must run first. Until then,
 * or if the factory returns null, every forwarding method returns at once and isSupport reports
 * false. Each call into the plugin catches any Exception and logs it under the OnlySDK tag, so
 * plugin exceptions stop here and never reach the caller.
 */
package com.zallazo.sdk.plugin;

import com.zallazo.sdk.IAdLog;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;

public class OnlyAdLog {

    /**
     * Null until init() runs, and it stays null if the factory finds no plugin, so each method
     * checks it first.
     */
    private IAdLog iAdLog;


    private static OnlyAdLog instance;

    private OnlyAdLog() {

    }

    /**
     * Builds the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static OnlyAdLog getInstance() {
        if (instance == null) {
            instance = new OnlyAdLog();
        }
        return instance;
    }

    public void init() {
        // Only fetches the plugin. The plugin's own init is started separately by initSdk().
        iAdLog = (IAdLog) PluginFactory.getInstance().initPlugin(IAdLog.PLUGIN_TYPE);
    }

    public boolean isSupport(String methodName) {
        if (iAdLog == null)
            return false;
        return iAdLog.isSupportMethod(methodName);
    }

    public void initSdk() {
        if (iAdLog == null)
            return;
        try {
            iAdLog.init();
        } catch (Exception e) {
            Log.e("OnlySDK", "iadlog init error:" + e.toString());
        }
    }

    public void pay(PayParams payData, boolean isPayed) {
        if (iAdLog == null)
            return;
        try {
            // The product name fills both of the first two arguments, the quantity is fixed at 1,
            // and the payment type and currency are fixed strings. Only isPayed and the price vary
            // per call.
            iAdLog.purchase(payData.getProductName(), payData.getProductName(), payData.getProductId(),
                    1, "wx", "¥", isPayed, payData.getPrice());
        } catch (Exception e) {
            Log.e("OnlySDK", "iadlog pay error:" + e.toString());
        }
    }

    public void register(String userId, String channel, boolean isNewUser,
                         String accountChannelId, boolean isSuccess) {
        if (iAdLog == null)
            return;
        try {
            iAdLog.register(userId, channel, isNewUser, accountChannelId, isSuccess);
        } catch (Exception e) {
            Log.e("OnlySDK", "iadlog register error:" + e.toString());
        }
    }

    public void onResume() {
        if (iAdLog == null)
            return;
        try {
            iAdLog.setOnResume();
        } catch (Exception e) {
            Log.e("OnlySDK", "iadlog onResume error:" + e.toString());
        }
    }

    public void onPause() {
        if (iAdLog == null)
            return;
        try {
            iAdLog.setOnPause();
        } catch (Exception e) {
            Log.e("OnlySDK", "iadlog onPause error:" + e.toString());
        }
    }

}
