/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: a reward ad loads and
 * caches for a non-empty unit id and fails with an AdError otherwise; a shown ad shows, verifies its
 * reward and closes. Results arrive on the main thread, as the SDK's do. */
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTRewardAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private boolean mReady;

    public TTRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                AdError error = new AdError();
                error.code = 40006;
                error.message = "ad unit id is empty";
                callback.onRewardVideoLoadFail(error);
                return;
            }
            callback.onRewardVideoAdLoad();
            mReady = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public List<Object> getAdLoadInfoList() {
        return new ArrayList<>();
    }

    /**
     * Runs show, completion, a verified reward and close at once; the GroMore SDK plays a video
     * the user may skip.
     */
    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        mReady = false;
        mHandler.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return true;
                }

                @Override
                public Map<String, Object> getCustomData() {
                    return null;
                }
            });
            listener.onRewardedAdClosed();
        });
    }
}
