/*
 * Holds the channel's rewarded-video state as one process-wide instance that sits between the game
 * and an ad strategy. init stores the activity and listener. onModuleInitSuccessToAdAction1 turns
 * the ad switch on and, when the aggregated ad plugin is present, builds a JuHeStrategy with this
 * object as its callback. loadVideoAd and showVideoAd check the switch and the strategy before
 * delegating. Strategy events come back through the SDKRewardAdCallback methods, which forward
 * them to the callback given to the latest loadVideoAd.
 */
package com.drametor.gamesdk.channel.base;

import android.app.Activity;

import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.ad.SDKRewardAdCallback;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.gamesdk.plugin.ad.JuHeStrategy;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;

/**
 * @Description: SDK初始化
 */
public class BaseChannelInit implements SDKRewardAdCallback {
    //单例
    private volatile static BaseChannelInit INSTANCE;
    //传入进来的Activity
    private Activity mActivity;
    //项目初始化结果回调的listener
    private CallBackListener mProjectInitListener;
    //激励视频监听
    private RewardAdCallback mProjectRewardAdCallBack;
    //广告总开关 true开启 false关闭
    private boolean mAdKg = false;
    //广告插件包策略
    private AdStrategy mAdStrategy;


    /**
     * 单例
     */
    public static BaseChannelInit getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the inner check stops two threads that both saw null from each creating an
        // instance.
        if (INSTANCE == null) {
            synchronized (BaseChannelInit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseChannelInit();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 初始化广告
     */
    public void init(Activity activity, CallBackListener callBackListener) {
        // Only stores references; the activity kept here is the one later handed to the ad
        // strategy.
        mActivity = activity;
        mProjectInitListener = callBackListener;
    }

    /**
     * 加载激励视频
     */
    public void loadVideoAd(RewardAdCallback rewardAdCallback) {
        // The callback is saved before the checks so that both the early failures below and every
        // later strategy event reach the most recent caller; a null callback makes those failures
        // silent.
        mProjectRewardAdCallBack = rewardAdCallback;
        if (!mAdKg) {
            //广告未开启
            if (mProjectRewardAdCallBack != null){
                mProjectRewardAdCallBack.onRewardVideoLoadFail(YwAdError.errorWithCode(1000));
            }
            return;
        }
        //查看是否有广告插件
        if (mAdStrategy == null) {
            if (mProjectRewardAdCallBack != null){
                mProjectRewardAdCallBack.onRewardVideoLoadFail(YwAdError.errorWithCode(1009));
            }
            return;
        }
        mAdStrategy.loadVideoAd(mActivity);
    }

    /**
     * 展示激励视频
     */
    public void showVideoAd(String cpAdOrderId, String placementId, String extendParams) {
        if (!mAdKg) {
            //广告未开启
            if (mProjectRewardAdCallBack != null){
                mProjectRewardAdCallBack.onRewardVideoLoadFail(YwAdError.errorWithCode(1000));
            }
            return;
        }
        //查看是否有广告插件
        if (mAdStrategy == null) {
            if (mProjectRewardAdCallBack != null){
                mProjectRewardAdCallBack.onRewardVideoShowFail(YwAdError.errorWithCode(1009));
            }
            return;
        }
        // Events from this call arrive through the forwarding methods below, so they go to the
        // callback registered by the last loadVideoAd.
        mAdStrategy.showVideoAd(mActivity, cpAdOrderId, placementId, extendParams);
    }


    /**
     * AD开关动作-1
     * 获取广告配置信息后,只要 ad_kg == 1 则请求聚合SDK
     *
     * @param gameConfigResult 获取配置信息结果
     */
    public void onModuleInitSuccessToAdAction1(GameConfigResult gameConfigResult) {
        //获取广告配置信息后,只要 ad_kg == 1 则请求聚合SDK
        if (gameConfigResult.getAd_kg() == 1) {
            // Only an ad_kg of 1 changes state; any other value leaves the switch and any existing
            // strategy as they were. The strategy captures the activity stored by init at this
            // moment, which is null if init has not run. Without the plugin the switch still turns
            // on, so loads and shows then report code 1009 instead of 1000.
            LogUtil.d("使用聚合广告");
            mAdKg = true;
            //判断是否导入广告插件包
            if (InitModule.getInstance().isHasJuHeADSdk()) {
                //请求聚合广告SDK
                mAdStrategy = new JuHeStrategy(mActivity,this,gameConfigResult.getAd_user_id(),gameConfigResult.getAd_unit_id(),"");
            }
        }
    }

    @Override
    public void onRewardVideoLoad() {
        // Each callback below forwards one strategy event unchanged to the saved game callback and
        // drops it when no loadVideoAd has supplied one.
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoLoad();
        }
    }

    @Override
    public void onRewardVideoLoadComplete() {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoLoadComplete();
        }
    }

    @Override
    public void onRewardVideoLoadFail(YwAdError adError) {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoLoadFail(adError);
        }
    }

    @Override
    public void onRewardVideoShow() {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoShow();
        }
    }

    @Override
    public void onRewardVideoShowFail(YwAdError adError) {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoShowFail(adError);
        }
    }

    @Override
    public void onRewardVideoVerify(Boolean rewardVerify) {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoVerify(rewardVerify);
        }
    }

    @Override
    public void onRewardVideoClosed() {
        if (mProjectRewardAdCallBack != null){
            mProjectRewardAdCallBack.onRewardVideoClosed();
        }
    }

    //get set
    public void setAdKg(boolean adKg) {
        // These setters let other code change the switch or the strategy directly, without the
        // ad_kg check.
        mAdKg = adKg;
    }

    public void setAdStrategy(AdStrategy adStrategy) {
        mAdStrategy = adStrategy;
    }
}
