/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: declarations of the members the SDK calls. */
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

public class TTRewardAd {
    public TTRewardAd(Activity activity, String adUnitId) {
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
    }

    public boolean isReady() {
        return false;
    }

    public List<Object> getAdLoadInfoList() {
        return new ArrayList<>();
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
    }
}
