package com.zallazo.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.drametor.gamesdk.channel.ChannelApplication;

/**
 * Application hook of the LingJing plugin: drives the YW SDK's ChannelApplication from the game's
 * application, attached with its base context and created with it.
 */
public class LingJingApplication implements IApplicationListener {

    /**
     * Created with this listener, so one ChannelApplication serves the whole process.
     */
    private final ChannelApplication channelApplication = new ChannelApplication();

    @Override
    public void onProxyCreate() {
        channelApplication.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Must come before onProxyCreate, because ChannelApplication gets its context only here.
        channelApplication.attachBaseContext(base);
    }

    /**
     * Configuration changes and termination are not passed on to ChannelApplication.
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
