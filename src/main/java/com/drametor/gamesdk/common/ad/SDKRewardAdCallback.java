/*
 * Callbacks an ad strategy makes to report loading, showing, failures carrying a YwAdError, the
 * reward check result and closing.
 */
package com.drametor.gamesdk.common.ad;

import com.drametor.ywsdk.bean.YwAdError;

/**
 * 广告插件回调
 */
public interface SDKRewardAdCallback {
    void onRewardVideoLoad();

    void onRewardVideoLoadComplete();

    void onRewardVideoLoadFail(YwAdError adError);

    void onRewardVideoShow();

    void onRewardVideoShowFail(YwAdError adError);

    void onRewardVideoVerify(Boolean rewardVerify);

    void onRewardVideoClosed();
}
