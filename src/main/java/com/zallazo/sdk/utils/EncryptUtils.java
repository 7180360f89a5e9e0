package com.zallazo.sdk.utils;

import com.zallazo.sdk.OnlySDK;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sign of a request: md5 (lower-case hex) of "k1=v1&k2=v2&...&" over the params sorted by
 * key ("sign" left out, null as ""), followed by the app key (ONLY_APPKEY).
 */
public class EncryptUtils {

    public static String genSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so the caller's map order does not matter. For example, {b=2, a=1}
        // signs "a=1&b=2&" followed by the app key.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) continue;
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append(OnlySDK.getInstance().getAppKey());
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is printed as an unsigned value in two hex digits, for example -1 as
                // "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure here surfaces as an unchecked exception, never as a null sign.
            throw new IllegalStateException(e);
        }
    }
}
