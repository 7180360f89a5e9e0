/*
 * Application listener that initialises ShuShuSDK from the OnlySDK parameters when the proxy
 * application is created. ShuShuSDK.init returns early once set up, so a later ShuShuAD.init does
 * nothing.
 */
package com.zallazo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class ShuShuApplication implements IApplicationListener {

    private String TAG = "shushu";

    @Override
    public void onProxyCreate() {
        Log.e(TAG, "onProxyCreate:");
        ShuShuSDK.getInstance().init(OnlySDK.getInstance().getSDKParams());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.e(TAG, "onProxyAttachBaseContext:");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
