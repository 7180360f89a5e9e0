package com.drametor.gamesdk.common.ad;

import android.app.Activity;

/**
 * 激励视频广告策略
 */
public abstract class AdStrategy {
    protected Activity mActivity;
    protected SDKRewardAdCallback mSDKRewardAdCallback;
    protected String mAppId;
    protected String mUnitId;
    protected String mAdOrderId;

    public AdStrategy(Activity activity, SDKRewardAdCallback sdkRewardAdCallback, String appId, String unitId, String adOrderId) {
        mActivity = activity;
        mSDKRewardAdCallback = sdkRewardAdCallback;
        mAppId = appId;
        mUnitId = unitId;
        mAdOrderId = adOrderId;
    }

    public void loadVideoAd(Activity activity) {
    }

    public void showVideoAd(Activity activity, String appId, String adUnitId, String adOrderId) {
    }

    protected boolean isVertical() {
        return true;
    }

    protected boolean canCallback() {
        return mSDKRewardAdCallback != null;
    }

    protected void callBackLoadFail(int code, String msg) {
    }

    protected void callBackShowFail(int code, String msg) {
    }

    protected void logD(String msg) {
    }

    protected void logE(String msg) {
    }

    protected void clearAdOrderId() {
    }

    protected void incentiveAdFromSdk() {
    }

    public abstract void initSDK();

    protected abstract void realLoadRewardVideoAd();

    protected abstract void realShowRewardVideoAd();

    protected abstract String getTag();
}
