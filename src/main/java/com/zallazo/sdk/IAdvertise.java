/*
 * Advertising contract to initialise ads, load a video from an AdvertiseEntity, and show banners,
 * videos or splash screens.
 */
package com.zallazo.sdk;

/**
 * Advertising plugin, type 8.
 */
public interface IAdvertise extends IPlugin {

    int PLUGIN_TYPE = 8;

    void initAd();

    void loadVideo(AdvertiseEntity entity);

    void showBanner(int position, int type);

    void showVideo(int type, String data);

    void showSplash(int type);
}
