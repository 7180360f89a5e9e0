/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: the config counts as
 * loaded once the SDK is started; callbacks registered before that run when it starts. */
package com.bytedance.msdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTMediationAdSdk {
    private static boolean sConfigLoaded;
    private static final List<TTSettingConfigCallback> CALLBACKS = new ArrayList<>();

    public static void initialize(Context context, String appId) {
        sConfigLoaded = true;
        for (TTSettingConfigCallback callback : new ArrayList<>(CALLBACKS)) {
            callback.configLoad();
        }
        CALLBACKS.clear();
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (sConfigLoaded) {
            callback.configLoad();
        } else {
            CALLBACKS.add(callback);
        }
    }
}
