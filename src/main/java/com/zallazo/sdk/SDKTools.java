/*
 * A null, empty or whitespace-only string counts as empty.
 */
package com.zallazo.sdk;

public class SDKTools {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
