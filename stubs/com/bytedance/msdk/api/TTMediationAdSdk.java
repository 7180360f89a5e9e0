/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: the config counts as
 * loaded once the SDK is started. */
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {
    private static boolean sConfigLoaded;

    public static void initialize(Context context, String appId) {
        sConfigLoaded = true;
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (sConfigLoaded) {
            callback.configLoad();
        }
    }
}
