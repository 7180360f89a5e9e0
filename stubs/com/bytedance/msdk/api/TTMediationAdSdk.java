/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: declarations of the members the SDK calls. */
package com.bytedance.msdk.api;

public class TTMediationAdSdk {
    public static boolean configLoadSuccess() {
        return false;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
    }
}
