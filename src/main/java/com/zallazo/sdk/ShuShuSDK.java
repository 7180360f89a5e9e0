/*
 * Wraps a ThinkingAnalytics instance to send one-time events: app open, SDK init start, success,
 * failure and end, and first login. init builds the instance from the appid, serverurl and name
 * parameters and opens the "shushu" SharedPreferences. It then registers an activity callback for
 * the open event, starts OnlyPlatform init and tracks the init start. Each event is sent only
 * while its boolean flag in those preferences is false, and the flag is then set, so it goes out
 * once for as long as the stored data lasts. login and reg use the instance and preferences that
 * init creates.
 */
package com.zallazo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuShuSDK {
    private String TAG = "shushu";
    private SharedPreferences preferences;
    /**
     * Stays null until init runs; init uses it to detect that setup is already done.
     */
    private ThinkingAnalyticsSDK instanceShuShu;
    private static ShuShuSDK instance;


    private ShuShuSDK() {
        instanceShuShu = null;
        open = new AtomicBoolean(false);
    }

    public static ShuShuSDK getInstance() {
        if (instance == null) {
            instance = new ShuShuSDK();
        }
        return instance;
    }

    /**
     * Limits the open check in onCreate to one pass per process. The stored "open" flag limits the
     * event itself to one send across launches.
     */
    private AtomicBoolean open;
    /**
     * Platform code read from OnlySDK during init and added as "channel" to every event sent here.
     */
    private int currChannel;

    public void init(SDKParams sdkParams) {
        // Later calls, whether from ShuShuApplication or ShuShuAD, stop here, so any parameters
        // they pass are ignored.
        if (instanceShuShu != null) {
            Log.e(TAG, "init ed");
            return;
        }

        String appId = sdkParams.getString("appid");
        String serverUrl = sdkParams.getString("serverurl");
        String name = sdkParams.getString("name");
        currChannel = OnlySDK.getInstance().getCurrChannel();//平台码
        Log.e(TAG, "init:" + appId);
        TDConfig config = TDConfig.getInstance(OnlySDK.getInstance().getApplication(), appId, serverUrl, name);
        instanceShuShu = ThinkingAnalyticsSDK.sharedInstance(config);
        // All one-time flags live in this private "shushu" preferences file; clearing the app's
        // data removes them, so the events are sent again.
        preferences = OnlySDK.getInstance().getApplication().getSharedPreferences("shushu", Context.MODE_PRIVATE);
        Log.e(TAG, "oaidShushu apply to sp-oaidShushu.xml");
        ThinkingAnalyticsSDK.enableTrackLog(true);

        // The open event depends on this callback's onCreate, so it is sent only if that event
        // arrives after registration.
        OnlySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
                Log.e(TAG, "onResume");
                // open is set to true after the first pass whether or not the event was sent, so
                // later onCreate calls in the same process skip this block.
                if (!open.get()) {
                    try {

                        JSONObject json = new JSONObject();
                        json.put("channel", currChannel);
                        json.put("in_type", "android");
                        json.put("app_open", "opened");
                        if (!preferences.getBoolean("open", false)) {
                            instanceShuShu.track("app", json, new Date(), TimeZone.getDefault());
                            try {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("open", true);
                                // apply writes to disk in the background, but the in-memory
                                // preferences read true at once, so a second check right after
                                // already sees the flag.
                                editor.apply();
                            } catch (Exception e) {
                                Log.e("oaid", e.toString());
                            }
                        }
                        open.set(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.e(TAG, "onPause");

            }
        });
        // Starts the platform init with the OnlySDK activity. Only onInitResult does work: it
        // turns the result code into init_sdk events and hands the analytics distinct ID to
        // OnlySDK.
        OnlyPlatform.getInstance().init(OnlySDK.getInstance().getContext(), new OnlyInitListener() {
            @Override
            public void onInitResult(int code, String message) {
                // 1 = init success
                if (code == 1) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("in_type", "android");
                        json.put("init_result", "success");
                        json.put("channel", currChannel);
                        // Success, failure and end each have their own flag. A device whose first
                        // init fails and a later one succeeds therefore sends both "failed" and
                        // "success", each once.
                        if (!preferences.getBoolean("init_succ", false)) {
                            instanceShuShu.track("init_sdk", json, new Date(), TimeZone.getDefault());
                            try {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("init_succ", true);
                                editor.apply();
                            } catch (Exception e) {
                                Log.e("oaid", e.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 2 = init fail
                if (code == 2) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("channel", currChannel);
                        json.put("in_type", "android");
                        json.put("init_result", "failed");
                        if (!preferences.getBoolean("init_failed", false)) {
                            instanceShuShu.track("init_sdk", json, new Date(), TimeZone.getDefault());
                            try {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("init_failed", true);
                                editor.apply();
                            } catch (Exception e) {
                                Log.e("oaid", e.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The end event is sent for any code, values other than 1 and 2 included.
                try {
                    JSONObject json = new JSONObject();
                    json.put("channel", currChannel);
                    json.put("in_type", "android");
                    json.put("init", "end");
                    if (!preferences.getBoolean("init_end", false)) {
                        instanceShuShu.track("init_sdk", json, new Date(), TimeZone.getDefault());
                        try {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("init_end", true);
                            editor.apply();
                        } catch (Exception e) {
                            Log.e("oaid", e.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The distinct ID is read and passed to OnlySDK on every init result, not only
                    // the first; any exception is printed and ignored.
                    String distinctId = instanceShuShu.getDistinctId();
                    Log.e("shushu", "distinctId==" + distinctId);
                    OnlySDK.getInstance().setDistinctId(distinctId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Login, switch, logout, pay, product and generic results from the platform are not
            // tracked.
            @Override
            public void onLoginResult(int code, OToken token) {
            }

            @Override
            public void onSwitchAccount(OToken token) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(int code, String message) {
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> resultList) {
            }

            @Override
            public void onResult(int code, String message) {
            }

            @Override
            public void onAdResult(int code, String message) {
            }
        });

        // The start event is tracked after OnlyPlatform.init has been called, behind the
        // "init_start" flag.
        try {
            JSONObject json = new JSONObject();
            json.put("channel", currChannel);
            json.put("in_type", "android");
            json.put("init", "start");
            if (!preferences.getBoolean("init_start", false)) {
                instanceShuShu.track("init_sdk", json, new Date(), TimeZone.getDefault());
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("init_start", true);
                    editor.apply();
                } catch (Exception e) {
                    Log.e("oaid", e.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration is tracked exactly as a login; no separate registration event is sent.
     */
    public void reg(String userId) {
        Log.e(TAG, "req:" + userId);
        login(userId);
    }

    /**
     * Sets the analytics account ID, then sends the one-time login event. A failure in the first
     * step is caught and does not stop the second.
     */
    public void login(String userId) {
        try {
            Log.e(TAG, "login:" + userId);
            instanceShuShu.login(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject();
            json.put("channel", currChannel);
            json.put("in_type", "android");
            json.put("login", "success");
            if (!preferences.getBoolean("login", false)) {
                // The login marker is sent under the init_sdk event name with a "login": "success"
                // property, behind the "login" flag.
                instanceShuShu.track("init_sdk", json, new Date(), TimeZone.getDefault());
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("login", true);
                    editor.apply();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs the parameters; no purchase event is tracked.
     */
    public void pay(PayParams payParams) {
        Log.e(TAG, "pay:" + payParams.toString());
    }

}
