/*
 * Reads the app's manifest meta-data and turns selected keys into SDK settings: a channel type, a
 * backend domain type, a gv value, a log switch and a server URL. Every public reader goes through
 * getMetaData, which returns an empty Bundle instead of null when the package info or its
 * meta-data is missing, so callers can read keys without a null check. Unrecognised or absent
 * string values fall back to the yw defaults.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtils {
    /**
     * 联运SDK类型:yw
     */
    public static final int SDK_TYPE_YW = 0;
    /**
     * 联运SDK类型:xs
     */
    public static final int SDK_TYPE_XS = 1;
    /**
     * 联运SDK类型:测试
     */
    public static final int SDK_TYPE_TEST = 2;
    /**
     * 联运SDK类型:华为
     */
    public static final int SDK_TYPE_HW = 3;
    /**
     * 联运SDK类型:oppo
     */
    public static final int SDK_TYPE_OPPO = 4;
    /**
     * 联运SDK类型:vivo
     */
    public static final int SDK_TYPE_VIVO = 5;
    /**
     * 联运SDK类型:小米
     */
    public static final int SDK_TYPE_XIAOMI = 6;
    /**
     * 联运SDK类型:4399平台
     */
    public static final int SDK_TYPE_4399 = 7;
    /**
     * 联运SDK类型:应用宝
     */
    public static final int SDK_TYPE_YYB = 8;
    /**
     * 联运SDK类型:抖音
     */
    public static final int SDK_TYPE_DouYin = 9;
    /**
     * 联运SDK类型:Bilibili
     */
    public static final int SDK_TYPE_Bilibili = 10;
    /**
     * 联运SDK类型:17渠道
     */
    public static final int SDK_TYPE_17SDK = 11;
    /**
     * 联运SDK类型:jy_game渠道
     */
    public static final int SDK_TYPE_JYGame = 12;

    /**
     * 解析AndroidManifest.xml中配置的sdk类型
     *
     * @param context context
     * @return the int
     */
    public static int getSDKType(Context context) {
        // A null context cannot query the package manager, so the default channel is returned.
        if (context == null) {
            return SDK_TYPE_YW;
        }
        Bundle bundle = getMetaData(context);
        // Matching is exact and case-sensitive: for example "HW" or " hw" matches no branch and
        // falls through to SDK_TYPE_YW at the end.
        String type = bundle.getString("ywxs_sdk_type");
        if (!TextUtils.isEmpty(type)) {
            if ("yw".equals(type)) {
                return SDK_TYPE_YW;
            } else if ("xs".equals(type)) {
                return SDK_TYPE_XS;
            } else if ("test".equals(type)) {
                return SDK_TYPE_TEST;
            } else if ("hw".equals(type)) {
                return SDK_TYPE_HW;
            } else if ("oppo".equals(type)) {
                return SDK_TYPE_OPPO;
            } else if ("vivo".equals(type)) {
                return SDK_TYPE_VIVO;
            } else if ("xiaomi".equals(type)) {
                return SDK_TYPE_XIAOMI;
            } else if ("box4399".equals(type)) {
                return SDK_TYPE_4399;
            } else if ("yyb".equals(type)) {
                return SDK_TYPE_YYB;
            } else if ("douyin".equals(type)){
                return SDK_TYPE_DouYin;
            }else if ("bilibili".equals(type)){
                return SDK_TYPE_Bilibili;
            }else if ("17sdk".equals(type)){
                return SDK_TYPE_17SDK;
            }else if ("jy_game".equals(type)){
                return SDK_TYPE_JYGame;
            }
        }
        return SDK_TYPE_YW;
    }

    /**
     * 解析后台域名类型
     *
     * @param context context
     * @return 0：yw  1：xs  2：test
     */
    public static int getDomainType(Context context) {
        if (context == null) {
            return 0;
        }
        Bundle bundle = getMetaData(context);
        // Only the three strings yw, xs and test are recognised, mapping to 0, 1 and 2; any other
        // value, or no key at all, yields 0.
        String domainType = bundle.getString("ywxs_domain_type");
        if (!TextUtils.isEmpty(domainType)) {
            if ("yw".equals(domainType)) {
                return 0;
            } else if ("xs".equals(domainType)) {
                return 1;
            } else if ("test".equals(domainType)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 解析AndroidManifest.xml中配置的ywxs_gv值
     *
     * @param context context
     * @return the string
     */
    public static String getGv(Context context) {
        if (context == null) {
            return null;
        }
        Bundle bundle = getMetaData(context);
        if (bundle != null && bundle.containsKey("ywxs_gv")) {
            // getFloat returns 0 when the stored value is not a float, so a non-float entry and an
            // explicit 0 are both reported as null; a value of 2.5 comes back as the string "2.5".
            float ywxs_gv = bundle.getFloat("ywxs_gv");
            if (ywxs_gv != 0) {
                return ywxs_gv + "";
            }
        }
        return null;
    }

    /**
     * Requires a non-null context because getMetaData dereferences it; logging is enabled only
     * when the openLog meta-data string equals the fixed value exactly, and a missing key gives
     * false.
     */
    public static boolean isLog(Context context) {
        Bundle bundle = getMetaData(context);
        String openLog = bundle.getString("openLog");
        return "<OPEN_LOG_SECRET>".equals(openLog);
    }
    /**
     * YW服务器地址（meta-data ywxs_server_url），末尾的 / 去掉
     */
    public static String getServerUrl(Context context) {
        String url = getMetaData(context).getString("ywxs_server_url", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is needed here, otherwise ApplicationInfo.metaData stays null and
            // every lookup would see the empty fallback Bundle.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    return metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A fresh empty Bundle on every failure path means getString returns null and getFloat
        // returns 0, which the callers treat as their defaults.
        return new Bundle();
    }
}
