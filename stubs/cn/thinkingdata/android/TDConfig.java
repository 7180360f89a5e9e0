/*
 * Stand-in for the ThinkingData analytics SDK's config (the real SDK is not served here): the
 * members that ShuShuSDK calls, nothing else. An instance keeps the app id, the receiver's URL
 * and the instance name.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {

    final Context context;
    final String appId;
    final String serverUrl;
    final String name;

    private TDConfig(Context context, String appId, String serverUrl, String name) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.name = name;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        return new TDConfig(context, appId, serverUrl, name);
    }
}
