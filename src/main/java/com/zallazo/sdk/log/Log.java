/*
 * Wrapper around android.util.Log with one static switch: messages pass through only between init
 * and destroy, and are dropped before init or after destroy.
 */
package com.zallazo.sdk.log;

import android.content.Context;

/**
 * The SDK's log: android.util.Log while the SDK is attached (init .. destroy).
 */
public class Log {

    /**
     * Off by default, so logging before init is silent; the switch is global, not per instance.
     */
    private static boolean enable = false;

    public static void init(Context context) {
        // Calling init again changes nothing; a single destroy turns logging off however many
        // inits came before.
        enable = true;
    }

    public static void destroy() {
        enable = false;
    }

    public static void d(String tag, String msg) {
        if (enable) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enable) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enable) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (enable) android.util.Log.e(tag, msg, e);
    }
}
