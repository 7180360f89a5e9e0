/*
 * Callbacks a game receives over a rewarded video's life: loading, load result, showing, show
 * failure, reward verification and closing. Failures carry a YwAdError.
 */
package com.drametor.ywsdk.ad;

import com.drametor.ywsdk.bean.YwAdError;

/**
 * 激励视频回调（游戏侧）
 */
public interface RewardAdCallback {
    void onRewardVideoLoad();

    void onRewardVideoLoadComplete();

    void onRewardVideoLoadFail(YwAdError error);

    void onRewardVideoShow();

    void onRewardVideoShowFail(YwAdError error);

    void onRewardVideoVerify(Boolean verify);

    void onRewardVideoClosed();
}
