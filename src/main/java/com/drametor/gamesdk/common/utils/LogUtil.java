/*
 * Gates all SDK console output behind two switches: openLog, read from manifest meta-data by init,
 * and apiOpenLog, set at runtime through setApiOpenLog. Every logging method checks isOpenLog
 * first, so output appears when either switch is on; until init runs, only the runtime switch can
 * enable it.
 */
package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK日志类
 */
public class LogUtil {

    private static boolean openLog;
    private static boolean apiOpenLog;

    /**
     * 标签，控制台搜此标签，可以显示所有的输出
     */
    private static final String TAG = "YW_LOG";

    public static void init(Context context) {
        LogUtil.openLog = BundleUtils.isLog(context);
    }

    public static boolean isOpenLog() {
        return openLog || apiOpenLog;
    }

    public static void setApiOpenLog(boolean apiOpenLog) {
        LogUtil.apiOpenLog = apiOpenLog;
    }

    private static String formatMsg(String format, Object... args) {
        // Formatting happens only when arguments are passed, so a message such as "100% done" with
        // no args is printed as is; with args, a mismatched specifier makes String.format throw.
        if (args.length > 0) {
            return String.format(format, args);
        } else {
            return format;
        }
    }

    public static void d(String msg, Object... args) {
        if (isOpenLog()) {
            Log.d(TAG, formatMsg(msg, args));
        }
    }

    public static void v(String msg, Object... args) {
        if (isOpenLog()) {
            Log.v(TAG, formatMsg(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (isOpenLog()) {
            Log.e(TAG, formatMsg(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (isOpenLog()) {
            Log.w(TAG, formatMsg(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (isOpenLog()) {
            Log.i(TAG, formatMsg(msg, args));
        }
    }

    /**
     * Same gate as d but logs under the caller's tag instead of YW_LOG, so these lines do not show
     * when filtering by the shared tag.
     */
    public static void dTag(String tag, String msg, Object... args) {
        if (isOpenLog()) {
            Log.d(tag, formatMsg(msg, args));
        }
    }

    public static void eTag(String tag, String msg, Object... args) {
        if (isOpenLog()) {
            Log.e(tag, formatMsg(msg, args));
        }
    }
}
