/*
 * Sends requests to a server and returns the response body decoded as UTF-8. Both httpGet and
 * httpPost URL-encode the map with encode into "k=v&k=v", then open a connection with 10-second
 * connect and read timeouts. read takes the body from the error stream for status 400 and above,
 * so an error reply is returned as text, and it always disconnects.
 */
package com.zallazo.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP for the Only server: GET with the params as query, POST as a form; the body as a String.
 */
public class OnlyHttpUtils {

    public static String httpGet(String url, Map<String, String> params) throws IOException {
        String query = encode(params);
        HttpURLConnection conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    public static String httpPost(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(encode(params).getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null map encodes as the empty string. A null value is sent as empty, so {k=null} gives
        // "k=".
        if (params == null) return "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // When getErrorStream returns null because there is no body, the loop is skipped and
            // the result is an empty string.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
