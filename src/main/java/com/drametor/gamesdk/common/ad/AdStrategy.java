/*
 * Base for rewarded video ads: it stores the activity, callback, app id, unit id and ad order id,
 * and leaves SDK setup, loading, showing and the log tag to subclasses. showVideoAd records the
 * order id before each show, and incentiveAdFromSdk posts that id with the token, app id and unit
 * id to the reward endpoint. The callBack* helpers wrap failures in YwAdError and send nothing
 * when no callback was given.
 */
package com.drametor.gamesdk.common.ad;

import android.app.Activity;
import android.content.res.Configuration;

import com.drametor.gamesdk.common.bean.Bean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.HttpUtil;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.ywsdk.bean.YwAdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告策略：子类接入具体的广告SDK
 */
public abstract class AdStrategy {
    protected Activity mActivity;
    protected SDKRewardAdCallback mSDKRewardAdCallback;
    protected String mAppId;
    protected String mUnitId;
    //游戏的广告订单号，随每次展示传入，发奖时上报
    protected String mAdOrderId;

    /**
     * initSDK is called from this constructor, so it runs before the subclass constructor body and
     * cannot rely on fields the subclass sets there.
     */
    public AdStrategy(Activity activity, SDKRewardAdCallback sdkRewardAdCallback, String appId, String unitId, String adOrderId) {
        mActivity = activity;
        mSDKRewardAdCallback = sdkRewardAdCallback;
        mAppId = appId;
        mUnitId = unitId;
        mAdOrderId = adOrderId;
        //创建即初始化广告SDK
        initSDK();
    }

    public void loadVideoAd(Activity activity) {
        // Loading is left entirely to the subclass.
        realLoadRewardVideoAd();
    }

    /**
     * @param adOrderId 游戏的广告订单号（第一个参数，见 ChannelProject.showVideoAd）
     */
    public void showVideoAd(Activity activity, String adOrderId, String placementId, String extendParams) {
        // The order id is replaced before each show, so a reward report made after this show
        // carries this id.
        mAdOrderId = adOrderId;
        realShowRewardVideoAd();
    }

    protected boolean isVertical() {
        // Any orientation other than landscape, including undefined, counts as vertical.
        return mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    protected boolean canCallback() {
        return mSDKRewardAdCallback != null;
    }

    protected void callBackLoadFail(int code, String msg) {
        if (canCallback()) {
            // The code selects the YwAdError and msg is attached as extra text.
            YwAdError adError = YwAdError.errorWithCode(code);
            adError.setExtMsg(msg);
            mSDKRewardAdCallback.onRewardVideoLoadFail(adError);
        }
    }

    protected void callBackShowFail(int code, String msg) {
        if (canCallback()) {
            YwAdError adError = YwAdError.errorWithCode(code);
            adError.setExtMsg(msg);
            mSDKRewardAdCallback.onRewardVideoShowFail(adError);
        }
    }

    protected void logD(String msg) {
        LogUtil.dTag(getTag(), msg);
    }

    protected void logE(String msg) {
        LogUtil.eTag(getTag(), msg);
    }

    protected void clearAdOrderId() {
        // Sets an empty string, not null, so a later report sends an empty ad_order_id.
        mAdOrderId = "";
    }

    /**
     * 广告发奖：带订单号上报YW服务器
     */
    protected void incentiveAdFromSdk() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharePreferencesCache.getToken());
        params.put("ad_order_id", mAdOrderId);
        params.put("app_id", mAppId);
        params.put("unit_id", mUnitId);
        // The token is read at call time; results are only logged, and neither outcome reaches the
        // ad callback or the game.
        HttpUtil.post("/sdk/ad/reward", params, Bean.class, new CallBackListener<Bean>() {
            @Override
            public void onSuccess(Bean bean) {
                logD("发奖上报成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                logE("发奖上报失败 code = " + code + " msg = " + msg);
            }
        });
    }

    public abstract void initSDK();

    protected abstract void realLoadRewardVideoAd();

    protected abstract void realShowRewardVideoAd();

    protected abstract String getTag();
}
