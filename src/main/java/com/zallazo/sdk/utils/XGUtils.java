package com.zallazo.sdk.utils;

import android.content.Context;

/**
 * The second-stage switch and its flags. XSwitch is the game's setting: 1 leads the first auth on
 * to XLoginActivity. The flags (e.g. "XBAND") are kept in SharedPreferences.
 */
public class XGUtils {

    /**
     * This is static and mutable, so it must be set before the first auth reads it.
     */
    public static int XSwitch = 0;

    private static final String PREFS = "xg";

    /**
     * All flags share the "xg" file, so keys must differ across callers. A key never written
     * yields defValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk later, but a read right after already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
