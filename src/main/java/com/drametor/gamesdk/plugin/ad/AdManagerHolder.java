package com.drametor.gamesdk.plugin.ad;

import android.content.Context;

/**
 * 聚合广告SDK的参数
 */
public class AdManagerHolder {
    public static String sAppId;
    public static String sAdUnitId;

    public static void init(Context context, String appId, String adUnitId) {
    }
}
