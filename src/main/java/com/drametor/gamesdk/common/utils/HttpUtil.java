/*
 * Sends form-encoded POST requests to the BundleUtils server address plus a path. The work runs on
 * the ThreadPoolUtil pool, and results come back on the main thread through a CallBackListener.
 * post adds game_id and game_version from MemoryCache, so MemoryCache.setGame must run first. A
 * response code of 0 is success, and its data object is mapped onto a bean by fromJson. Any other
 * code reaches onFailure with the server code and HTTP status, and any exception becomes code -1.
 * postResponse wraps post so that server error codes arrive through onSuccess instead.
 */
package com.drametor.gamesdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.module.init.InitModule;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求YW服务器：表单POST，返回 {"code":0,"msg":"","data":{}}，code 0 为成功。
 * 结果回到主线程；失败走 onFailure(code, status, msg)。
 */
public class HttpUtil {
    /**
     * Every success and failure callback is posted through this main-looper handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void post(final String path, final Map<String, String> params, final Class<T> type,
                                final CallBackListener<T> listener) {
        // Copies the caller's map so the added fields do not change it; game_id and game_version
        // overwrite any same-named entries the caller passed.
        final Map<String, String> body = new HashMap<>(params);
        //每个请求都带上游戏id与版本
        body.put("game_id", MemoryCache.getInstance().getGameId());
        body.put("game_version", MemoryCache.getInstance().getGameVersion());
        // The URL is built on the calling thread, so InitModule must already hold its application
        // context.
        final String url = BundleUtils.getServerUrl(InitModule.getInstance().getApplicationContext()) + path;
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the failure happens before a response code is read, such as a
                // connect error, so the listener sees status 0.
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 10 seconds and fall into the catch as
                    // code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(encode(body).getBytes("UTF-8"));
                    }
                    status = conn.getResponseCode();
                    LogUtil.d("请求 %s %s -> %d", url, body, status);
                    // For status 400 and above the error stream is read, so a JSON error body
                    // still yields its code and msg. A null stream reads as an empty string, which
                    // JSONObject rejects, ending in the catch.
                    JSONObject json = new JSONObject(read(status < 400 ? conn.getInputStream() : conn.getErrorStream()));
                    // A body without code reads as -1 and is reported as a failure with the HTTP
                    // status.
                    final int code = json.optInt("code", -1);
                    final String msg = json.optString("msg");
                    if (code != 0) {
                        fail(listener, code, status, msg);
                        return;
                    }
                    // A missing data object passes null, and fromJson then returns a bean with
                    // every field at its default.
                    final T data = fromJson(json.optJSONObject("data"), type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("请求失败 " + url + ": " + e);
                    // Covers IO, JSON and reflection errors alike with a fixed message, keeping
                    // whatever status was already read.
                    fail(listener, -1, status, "网络异常，请稍后重试");
                }
            }
        }, 0);
    }

    /**
     * 同 post，但任何返回码都作为 ResponseResult 交给 onSuccess，只有网络异常走失败
     */
    public static <T> void postResponse(String path, Map<String, String> params, final Class<T> type,
                                        final CallBackListener<ResponseResult<T>> listener) {
        post(path, params, type, new CallBackListener<T>() {
            @Override
            public void onSuccess(T data) {
                listener.onSuccess(new ResponseResult<>(0, "", data));
            }

            @Override
            public void onFailure(int code, int status, String msg) {
                // Only -1 still counts as a failure; any other code, such as a server 1002,
                // becomes onSuccess with a ResponseResult built from that code, msg and null data.
                if (code == -1) {
                    listener.onFailure(code, status, msg);
                } else {
                    listener.onSuccess(new ResponseResult<T>(code, msg, null));
                }
            }
        });
    }

    private static <T> void fail(final CallBackListener<T> listener, final int code, final int status, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, status, msg);
            }
        });
    }

    /**
     * 按字段名把JSON填进bean（String、int）
     */
    public static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
        T bean = type.newInstance();
        // Walks the class and its superclasses up to Object, so inherited fields are filled too; a
        // null json skips the loop entirely.
        for (Class<?> c = type; json != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Keys absent from the JSON leave the field at its constructor value.
                if (!json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                String name = field.getName();
                // Only String and int fields are filled; fields of other types are left untouched
                // even when the key exists.
                if (fieldType == String.class) {
                    field.set(bean, json.optString(name));
                } else if (fieldType == int.class) {
                    field.setInt(bean, json.optInt(name));
                }
            }
        }
        return bean;
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped, so an unset game id sends no game_id at all.
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Each key and value is URL-encoded in map iteration order; for example, a=1 and c="x
            // y" become a=1&c=x+y.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until end of stream; a null stream produces an empty string.
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
