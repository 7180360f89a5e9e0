/*
 * Stores the ad app id and ad unit id in static fields for later use and starts the aggregation ad
 * SDK with the app id.
 */
package com.drametor.gamesdk.plugin.ad;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * 聚合广告SDK的参数与初始化
 */
public class AdManagerHolder {
    public static String sAppId;
    public static String sAdUnitId;

    public static void init(Context context, String appId, String adUnitId) {
        sAppId = appId;
        sAdUnitId = adUnitId;
        TTMediationAdSdk.initialize(context, appId);
    }
}
