/*
 * Device and package lookups with fallbacks. getDeviceID prefers the system ANDROID_ID; when that
 * is empty it uses a random id kept in the "only_device" preferences. getPackageInfo returns an
 * empty PackageInfo when the lookup throws.
 */
package com.zallazo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GUtils {

    /**
     * ANDROID_ID, or, where the device has none, an id made once per install and kept.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences sp = context.getSharedPreferences("only_device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", "");
        if (TextUtils.isEmpty(id)) {
            // Gives a 32-character hex id, the UUID's 36 characters minus its four hyphens. Later
            // calls reuse it for as long as the preference is kept.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }
}
