/*
 * Sends signed analytics posts for device info, role data and advertising ids. Each call builds a
 * sorted map of shared fields (app, channel, user, device, version), adds its own fields, and runs
 * a SubmitTask that stamps a timestamp, signs the map and posts it off the main thread. Device
 * posts gate init success. init clears ODManager.isSubmit and counts itself pending. When the last
 * pending device post finishes, even with an error, the flag is set again, and OnlySDK reports
 * init success if the channel has already initialised.
 */
package com.zallazo.sdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.plugin.OnlyOaid;
import com.zallazo.sdk.utils.EncryptUtils;
import com.zallazo.sdk.utils.GUtils;
import com.zallazo.sdk.utils.OnlyHttpUtils;
import com.zallazo.sdk.verify.OToken;

import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * The Only analytics: the device at init (init success waits for it), the roles the game submits
 * and the ad info (OAID), each a signed POST.
 */
public class ODAgent {

    /**
     * Created on the first getInstance call.
     */
    private static ODAgent instance;
    // device submissions still on their way (the app start's and the game's init each send one)
    private int pending;

    private ODAgent() {
    }

    public static ODAgent getInstance() {
        if (instance == null) {
            instance = new ODAgent();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Counted before the task starts so that onPostExecute's decrement balances it. With two
        // overlapping inits, pending goes 0→1→2, then 1, then 0, and only the last finish releases
        // init success.
        pending++;
        ODManager.isSubmit = false;
        TreeMap<String, String> params = baseParams(context(activity));
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        new SubmitTask(true).executeOnExecutor(Executors.newCachedThreadPool(), OnlySDK.getInstance().getDeviceURL(), params);
    }

    public void submitUserInfo(Activity activity, UserExtraData data) {
        TreeMap<String, String> params = baseParams(context(activity));
        params.put("dataType", data.getDataType() + "");
        params.put("roleId", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverId", data.getServerID() + "");
        params.put("serverName", data.getServerName());
        // Not a device task, so its result never touches pending or init success.
        new SubmitTask(false).executeOnExecutor(Executors.newCachedThreadPool(), OnlySDK.getInstance().getAnalyticsURL(), params);
    }

    public void submitAdInfoOaid() {
        // No activity is available here, so OnlySDK's context or, failing that, its application
        // supplies the device id and version.
        TreeMap<String, String> params = baseParams(context(null));
        params.put("oaid", OnlyOaid.getInstance().getOaid());
        params.put("vaid", OnlyOaid.getInstance().getVaid());
        params.put("aaid", OnlyOaid.getInstance().getAaid());
        new SubmitTask(false).executeOnExecutor(Executors.newCachedThreadPool(), OnlySDK.getInstance().getAdInfoURL(), params);
    }

    private Context context(Activity activity) {
        if (activity != null) return activity;
        if (OnlySDK.getInstance().getContext() != null) return OnlySDK.getInstance().getContext();
        return OnlySDK.getInstance().getApplication();
    }

    /**
     * Keys stay sorted in a TreeMap, so the map handed to genSign always iterates in alphabetical
     * key order.
     */
    private TreeMap<String, String> baseParams(Context context) {
        TreeMap<String, String> params = new TreeMap<>();
        OToken token = OnlySDK.getInstance().getUToken();
        params.put("appId", OnlySDK.getInstance().getAppID() + "");
        params.put("channelId", OnlySDK.getInstance().getCurrChannel() + "");
        // Empty while OnlySDK holds no token.
        params.put("userId", token == null ? "" : token.getUserID() + "");
        params.put("deviceId", GUtils.getDeviceID(context));
        params.put("version", GUtils.getPackageInfo(context).versionName);
        return params;
    }

    private class SubmitTask extends AsyncTask<Object, Void, String> {
        private final boolean device;

        SubmitTask(boolean device) {
            this.device = device;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected String doInBackground(Object... args) {
            try {
                TreeMap<String, String> params = (TreeMap<String, String>) args[1];
                // Seconds, not milliseconds: 12345 ms becomes "12".
                params.put("ts", (System.currentTimeMillis() / 1000) + "");
                // Computed after ts is added, so the timestamp is part of the signed input; sign
                // itself goes in afterwards and is not.
                params.put("sign", EncryptUtils.genSign(params));
                return OnlyHttpUtils.httpPost((String) args[0], params);
            } catch (Exception e) {
                Log.e("OnlySDK", "analytics submit error", e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("OnlySDK", "analytics result:" + result);
            // The && short-circuit means only device tasks count down.
            if (device && --pending == 0) {
                // The held init success goes on once the device info is in.
                ODManager.isSubmit = true;
                // While channelInit is still false, only the flag changes and nothing is reported
                // here.
                if (OnlySDK.getInstance().channelInit) {
                    OnlySDK.getInstance().onResult(1, "init success");
                }
            }
        }
    }
}
