/*
 * Stand-in for the Kuaishou ad-tracking SDK (an outside ad service, not served by any registry
 * here): a plain stand-in that keeps and logs each call, so the tracking code can run.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    private static final List<String> calls = new ArrayList<>();

    /** The calls so far, each as "name:value". */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    /**
     * Calls are only kept and logged here; the Kuaishou SDK sends these reports to its servers.
     */
    private static synchronized void keep(String call) {
        calls.add(call);
        Log.i("TurboAgent", call);
    }

    public static void init(TurboConfig config) {
        keep("init:" + config.appId + "," + config.appName + "," + config.appChannel + "," + config.enableDebug);
    }

    public static void onRegister() {
        keep("onRegister:");
    }

    public static void onPay(double amount) {
        keep("onPay:" + amount);
    }

    public static void onGameCreateRole(String roleName) {
        keep("onGameCreateRole:" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        keep("onGameUpgradeRole:" + level);
    }

    public static void onPageResume(Activity activity) {
        keep("onPageResume:" + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        keep("onPagePause:" + activity.getClass().getSimpleName());
    }
}
