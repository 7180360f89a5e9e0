package com.zallazo.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The application of a game that uses the SDK: hands its callbacks to OnlySDK, which reads the
 * config and drives the proxies listed in ONLY_APPLICATION_PROXY_NAME.
 */
public class OnlyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is set first, so OnlySDK can already read assets through it.
        super.attachBaseContext(base);
        OnlySDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the Application is created, so the proxies' onCreate follows their
        // attachBaseContext.
        OnlySDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OnlySDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        OnlySDK.getInstance().onTerminate();
    }
}
