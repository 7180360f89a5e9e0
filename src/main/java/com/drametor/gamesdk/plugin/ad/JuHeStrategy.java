/*
 * Loads and shows rewarded video ads through the ByteDance mediation SDK and passes each stage on
 * to the host's SDKRewardAdCallback. realLoadRewardVideoAd loads at once when the mediation config
 * is ready. Otherwise it registers a config callback that loads later. Each load builds a new
 * TTRewardAd in mttRewardAd, which the load callback, showVideoAd and realShowRewardVideoAd all
 * read. Load results arrive on mTTRewardedAdLoadCallback and playback events on
 * mTTRewardedAdListener. Load failure, show failure, video error and reward verification all clear
 * the ad order id.
 */
package com.drametor.gamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.ad.SDKRewardAdCallback;
import com.drametor.gamesdk.common.bean.AdExtraParams;
import com.drametor.ywsdk.bean.YwAdError;

import java.util.HashMap;
import java.util.Map;

//bytedance
public class JuHeStrategy extends AdStrategy {

    private TTRewardAd mttRewardAd;

    /**
     * Registered by realLoadRewardVideoAd only when the mediation config has not loaded yet, so
     * that the load is put off until the config arrives.
     */
    private final TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新后，会回调此方法。您可以在此回调中进行广告加载
            loadJuHeAd();
        }
    };

    private void loadJuHeAd() {
        // Each load replaces any earlier TTRewardAd, so later readiness checks and shows act on
        // the newest request only.
        mttRewardAd = new TTRewardAd(mActivity, AdManagerHolder.sAdUnitId);
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0F)
                .build();
        // The same JSON of order id, app id and unit id goes under each of the four network keys,
        // so the extra params reach whichever network serves the ad; the listener reads these keys
        // back in onRewardVerify.
        final AdExtraParams adExtraParams = new AdExtraParams(mAdOrderId, AdManagerHolder.sAppId, AdManagerHolder.sAdUnitId);
        final String jsonString = adExtraParams.toJson();
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", jsonString);
        customData.put("gdt", jsonString);
        customData.put("baidu", jsonString);
        customData.put("sigmob", jsonString);
        // 方向：1 竖屏，2 横屏
        AdSlot adslot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdStyleType(1)
                .setCustomData(customData)
                .setOrientation(isVertical() ? 1 : 2)
                .build();

        mttRewardAd.loadRewardAd(adslot, mTTRewardedAdLoadCallback);
        // onRewardVideoLoad fires as soon as the request is sent, before any result; completion is
        // reported later by onRewardVideoCached.
        if (canCallback()) {
            mSDKRewardAdCallback.onRewardVideoLoad();
        }
    }

    public JuHeStrategy(Activity activity, SDKRewardAdCallback sdkRewardAdCallback, String appId, String unitId, String adOrderId) {
        super(activity, sdkRewardAdCallback, appId, unitId, adOrderId);
    }

    @Override
    public void initSDK() {
        AdManagerHolder.init(mActivity.getApplicationContext(), mAppId, mUnitId);
    }

    @Override
    public void loadVideoAd(Activity activity) {
        // Both ids come from AdManagerHolder's static fields; if either is empty the load fails
        // with code 1001 and the parent class's load is never called.
        if (TextUtils.isEmpty(AdManagerHolder.sAppId) || TextUtils.isEmpty(AdManagerHolder.sAdUnitId)) {
            callBackLoadFail(1001, "");
            return;
        }
        super.loadVideoAd(activity);
    }

    private final TTRewardedAdLoadCallback mTTRewardedAdLoadCallback = new TTRewardedAdLoadCallback() {

        @Override
        public void onRewardVideoAdLoad() {
            logD("激励视频加载成功 isReady = " + mttRewardAd.isReady());
            if (mttRewardAd != null) {
                logD("激励视频加载成功 loadinfos = " + mttRewardAd.getAdLoadInfoList());
            }
        }

        /**
         * 视频广告 缓存成功回调
         */
        @Override
        public void onRewardVideoCached() {
            logD("激励视频 缓存成功");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadComplete();
            }
        }

        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            // Logs the error code and message, then clears the order id so a failed load does not
            // leave it behind for the next request.
            logE("激励视频加载失败 err_code = " + adError.code + "  " + adError.message);
            clearAdOrderId();
            final YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(adError.code + "");
            ywAdError.setMsg(adError.message + "");
            if (mttRewardAd != null) {
                // The ad's load info list is attached as extra detail, or a marker string when
                // there is no ad object.
                ywAdError.setExtMsg(mttRewardAd.getAdLoadInfoList().toString());
                logE("激励视频加载失败 loadinfos = " + mttRewardAd.getAdLoadInfoList());
            } else {
                ywAdError.setExtMsg("mttRewardAd == null");
            }
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadFail(ywAdError);
            }
        }
    };

    private final TTRewardedAdListener mTTRewardedAdListener = new TTRewardedAdListener() {
        // These keys match the customData keys set in loadJuHeAd, so the reward callback can read
        // back what was sent to each network.
        private static final String KEY_PANGLE = "pangle";
        private static final String KEY_BAIDU = "baidu";
        private static final String KEY_GDT = "gdt";
        private static final String KEY_SIGMOB = "sigmob";


        /**
         * 视频广告的展示回调
         */
        @Override
        public void onRewardedAdShow() {
            logD("广告展示");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShow();
            }
        }

        /**
         * 视频广告的点击回调
         */
        @Override
        public void onRewardClick() {
            logD("点击激励视频");
        }

        /**
         * 视频广告的关闭回调
         */
        @Override
        public void onRewardedAdClosed() {
            logD("激励视频关闭");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoClosed();
            }
        }

        /**
         * 视频广告播放完毕的回调
         */
        @Override
        public void onVideoComplete() {
            logD("激励视频播放完成");
        }

        @Override
        public void onVideoError() {
            logD("激励视频播放失败");
            // A playback error is reported as a show failure with code 1004, after clearing the
            // order id.
            clearAdOrderId();
            callBackShowFail(1004, "");
        }

        /**
         * 视频广告的发放奖励的回调
         */
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // adnName chooses which network's entry is logged; a null map, an empty name or an
            // unknown name logs nothing here, and verification still goes on below.
            Map<String, Object> rewardDataMap = rewardItem.getCustomData();
            if (rewardDataMap != null) {
                String adnName = (String) rewardDataMap.get("adnName");
                if (!TextUtils.isEmpty(adnName)) {
                    switch (adnName) {
                        case KEY_PANGLE:
                            logD("激励视频验证回调 KEY_PANGLE = " + rewardDataMap.get(KEY_PANGLE));
                            break;
                        case KEY_GDT:
                            logD("激励视频验证回调 KEY_GDT = " + rewardDataMap.get(KEY_GDT));
                            break;
                        case KEY_BAIDU:
                            logD("激励视频验证回调 KEY_BAIDU = " + rewardDataMap.get(KEY_BAIDU));
                            break;
                        case KEY_SIGMOB:
                            logD("激励视频验证回调 KEY_SIGMOB = " + rewardDataMap.get(KEY_SIGMOB));
                            break;
                        default:
                            break;
                    }
                }
            }
            logD("激励视频验证回调 verify = " + rewardItem.rewardVerify());
            // Runs after any network logging: it records the reward with incentiveAdFromSdk,
            // clears the order id, then forwards the SDK's verify flag.
            incentiveAdFromSdk();
            clearAdOrderId();
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoVerify(rewardItem.rewardVerify());
            }
        }

        /**
         * 视频广告跳过回调
         */
        @Override
        public void onSkippedVideo() {
            logD("激励视频 跳过");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            clearAdOrderId();
            // With a null error the host gets code 0 and an empty message; otherwise the
            // third-party network's own code and message are used.
            int errCode = 0;
            String errMsg = "";
            if (error != null) {
                errCode = error.thirdSdkErrorCode;
                errMsg = error.thirdSdkErrorMessage;
            }
            logE("广告展示失败 errCode: " + errCode + ", errMsg: "
                    + errMsg);
            final YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(errCode + "");
            ywAdError.setThirdMsg(errMsg);
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShowFail(ywAdError);
            }
        }
    };

    @Override
    public void realLoadRewardVideoAd() {
        // If the config has already loaded, the ad loads now; if not, mSettingConfigCallback's
        // configLoad calls loadJuHeAd later.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadJuHeAd();
        } else {
            logE("不存在config 配置");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    @Override
    public void realShowRewardVideoAd() {
        // Playback events from this show go to mTTRewardedAdListener.
        mttRewardAd.showRewardAd(mActivity, mTTRewardedAdListener);
    }

    @Override
    public String getTag() {
        return "YW_JU_HE_AD";
    }

    @Override
    public void showVideoAd(Activity activity, String adOrderId, String placementId, String extendParams) {
        // A missing or not-ready ad fails the show with code 1002 and a message that records both
        // states; only a ready ad reaches the parent class's showVideoAd.
        if (mttRewardAd == null || !mttRewardAd.isReady()) {
            callBackShowFail(1002, "mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
            logE("广告未加载或未加载完成 ,mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" +  (mttRewardAd != null && mttRewardAd.isReady()));
            return;
        }
        super.showVideoAd(activity, adOrderId, placementId, extendParams);
    }
}
