package com.zallazo.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A proxy of the Application's callbacks, listed in the meta-data ONLY_APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {

    void onProxyCreate();

    /**
     * OnlyApplication calls this first, before onProxyCreate, following the Application order.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
