/*
 * Stand-in for the ThinkingData analytics SDK (the real SDK is not served here): the members
 * that ShuShuSDK calls. track posts the event, its properties, time, distinct id and account id
 * as JSON to the configured server URL on a background thread (one thread, in order); the
 * distinct id is made once per install and kept in SharedPreferences; login sets the account id
 * sent with later events.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each sharedInstance call builds a new instance here, while the ThinkingData SDK hands back the
 * one it holds for that app id; track posts every event at once in its own request, while the SDK
 * first keeps events in a local store and uploads them in batches, with preset device properties
 * this stub never adds.
 */
public class ThinkingAnalyticsSDK {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "td-sender");
        thread.setDaemon(true);
        return thread;
    });
    private static boolean trackLog = false;

    private final TDConfig config;
    private final String distinctId;
    private volatile String accountId = "";

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        SharedPreferences sp = config.context.getSharedPreferences("td_" + config.name, Context.MODE_PRIVATE);
        String id = sp.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("distinct_id", id).apply();
        }
        distinctId = id;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return new ThinkingAnalyticsSDK(config);
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void track(String eventName, JSONObject properties, Date time, TimeZone timeZone) {
        final JSONObject event = new JSONObject();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(timeZone);
            event.put("appid", config.appId);
            event.put("event", eventName);
            event.put("distinct_id", distinctId);
            event.put("account_id", accountId);
            event.put("time", format.format(time));
            event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
        } catch (Exception e) {
            Log.e("ThinkingAnalytics", "event error", e);
            return;
        }
        if (trackLog) Log.i("ThinkingAnalytics", "track " + event);
        SENDER.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(config.serverUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(event.toString().getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                Log.e("ThinkingAnalytics", "send error", e);
            }
        });
    }
}
