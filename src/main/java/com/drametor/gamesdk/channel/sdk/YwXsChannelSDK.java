/*
 * Channel implementation that wires the base channel's lifecycle and module callbacks to the
 * account, init, pay and data-log modules. init checks connectivity, then either runs module
 * initialization on the UI thread or shows a retry dialog. login defers itself through
 * MemoryCache's want-login flag until configuration is ready; the init-success or config-failure
 * callback then opens the login view. Payment runs through YwXsChannelSDKPay: an optional
 * real-name check, order creation, the pay view, and an order status check on resume. The shared
 * order bean is cleared when the flow ends.
 */
package com.drametor.gamesdk.channel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.drametor.gamesdk.channel.base.BaseChannel;
import com.drametor.gamesdk.channel.base.BaseChannelAccount;
import com.drametor.gamesdk.channel.base.BaseChannelInit;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.NetworkRealAvailableCallback;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ApiStatus;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.data_log.DataLogModule;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * @Description: sdk
 * 游玩XS的渠道Sdk
 */
public class YwXsChannelSDK extends BaseChannel {
    /**
     * Simple class name used as a prefix in log messages.
     */
    private String className = getClass().getSimpleName();

    @Override
    public void onSubSwitchAccount() {
        // Reopens login after a switch only when the account module reports it should.
        if (AccountModule.getInstance().isShowSwitchAccountLogin()) {
            //统一项目的 显示登录
            AccountModule.getInstance().showLogin(mActivity);
        }
    }

    @Override
    public void onSubCreateOrderFailed(int code, String msg) {
        DialogManagePool.getInstance().dismissLoadingDialog();
        // Clearing the stored order means the next onResume status check does nothing for this
        // failed order.
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubCreateOrderSuccess(CreateOrderResult createOrderResult) {
        DialogManagePool.getInstance().dismissLoadingDialog();
        // The order id is copied into the stored order bean before the pay view opens, so the
        // status check run from onResume queries this order.
        YwXsChannelSDKPay.getInstance().setOrderId(createOrderResult.getOrderId());
        PayModule.getInstance().showPayView(mActivity, createOrderResult);
    }

    @Override
    public void onSubCheckOrderStatusFailed() {
        // Every end of the pay flow (a status check result either way, or closing the pay view)
        // clears the stored order so that onResume stops checking it.
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubCheckOrderStatusSuccess(OrderStatusResult orderStatusResult) {
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubPayClose() {
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubLoginFailed(String msg) {
        DialogManagePool.getInstance().dismissLoadingDialog();
    }

    /**
     * Runs the four post-login actions in their numbered order: floating window, announcement,
     * real-name check, then the heartbeat timer.
     */
    @Override
    public void onSubLoginSuccess(final LoginResult loginResult) {
        //显示浮窗
        BaseChannelAccount.getInstance().onLoginSuccessShowFloatWindowAction1();
        //检测当前游戏是否有公告
        BaseChannelAccount.getInstance().onLoginSuccessCheckAnnouncementAction2(loginResult);
        //执行游戏实名动作
        BaseChannelAccount.getInstance().onLoginSuccessCheckRealNameAction3(loginResult);
        //开启心跳 游戏时长
        BaseChannelAccount.getInstance().onLoginSuccessTimerAction4(loginResult);
    }

    @Override
    public void onSubHeart(ResponseResult<LoginResult> responseResult) {

    }

    @Override
    public void onSubCheckRealName(String type, CheckRealNameResult checkRealNameResult) {
        // Only a type of exactly "login" continues the login flow; every other value, including
        // the "pay" sent by pay(), takes the payment path, and a null type throws a
        // NullPointerException.
        if (type.equals("login")) {
            //执行游戏实名动作
            BaseChannelAccount.getInstance().checkRealNameLogin(mActivity, checkRealNameResult, mProjectLoginListener);
        } else {
            //处理支付前检测实名
            YwXsChannelSDKPay.getInstance().checkRealNamePay(mActivity, checkRealNameResult);
        }
    }

    /**
     * 初始化sdk
     *
     * @param activity
     * @param gameId
     * @param key
     * @param gameVersion
     * @param callBackListener
     */
    @Override
    public void init(final Activity activity, final String gameId, final String key,
                     final String gameVersion, final CallBackListener callBackListener) {
        // Retries re-enter this whole method, so the base init runs again on every attempt.
        super.init(activity, gameId, key, gameVersion, callBackListener);
        //检测本地网络可用 不能保证完全可用
        if (CommonUtils.isNetworkAvailable(InitModule.getInstance().getApplicationContext())) {
            //检测网络能否访问接口
            CommonUtils.isNetworkRealAvailable(new NetworkRealAvailableCallback() {
                @Override
                public void onAvailable() {
                    // Initialization is posted to the activity's UI thread whichever thread
                    // delivered the callback; any exception is only printed.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //执行初始化
                            try {
                                InitModule.getInstance().init(activity,gameId,key,gameVersion,mInitModuleListener,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    showMessage("当前网络不可用，请检查网络并授予网络权限后重试!", new ViewOnClickCallback() {
                        @Override
                        public void onClick() {
                            // Tapping the message dismisses it and restarts init with the same
                            // arguments, so the user can retry any number of times.
                            if (mMessageDialog != null) {
                                mMessageDialog.dismiss();
                            }
                            YwXsChannelSDK.this.init(activity, gameId, key, gameVersion, callBackListener);
                        }
                    });
                }
            });
        } else {
            //无网络情况
            showMessage("当前网络未连接，请检查网络连接后重试!", new ViewOnClickCallback() {
                @Override
                public void onClick() {
                    // Same retry path as the reachability failure, used here when there is no
                    // connection at all.
                    if (mMessageDialog != null) {
                        mMessageDialog.dismiss();
                    }
                    YwXsChannelSDK.this.init(activity, gameId, key, gameVersion, callBackListener);
                }
            });
        }
    }

    /**
     * 游戏登录接口，请求调用登录页面
     *
     * @param activity
     * @param loginListener
     */
    @Override
    public void login(Activity activity, AccountListener<String> loginListener) {
        // After the base call, checks run in this order: guide not agreed, update pending, already
        // logged in, configuration not ready. The first match ends the call, and the login view is
        // shown only when none match.
        super.login(activity, loginListener);
        //未同意引导
        if (!SharePreferencesCache.getAgreeGuide()) {
            //想要登录
            MemoryCache.getInstance().setWantLogin(true);
            // Returning with the flag set lets onSubModuleInitSuccess or onSubGetConfigFailed open
            // login later.
            return;
        }

        //需要更新时不弹登录
        if (MemoryCache.getInstance().isNeedUpdate()) {
            return;
        }

        //已经登录
        if (AccountModule.getInstance().isLogin()) {
            LogUtil.d("重复登录");
            //切换账号了
            AccountModule.getInstance().switchAccount();
            return;
        }

        //模块初始化状态
        if (InitModule.getInstance().getConfigApiStatus() != ApiStatus.APiStatusSuccess) {
            //想要登录
            MemoryCache.getInstance().setWantLogin(true);
            //有网络且配置接口失败时 重新获取配置
            if (CommonUtils.isNetworkAvailable(activity) && InitModule.getInstance().getConfigApiStatus() == ApiStatus.ApiStatusFail) {
                // A new configuration request is made only after an explicit failure while the
                // local network is up; any other non-success status sends no new request.
                InitModule.getInstance().getGameConfiguration();
            }
            LogUtil.e(className + ": 请求登录弹窗 配置接口未响应");
            // The loading dialog is dismissed when one of the config callbacks consumes the
            // want-login flag.
            DialogManagePool.getInstance().showLoadingDialog(activity, "初始化中");
            return;
        }
        AccountModule.getInstance().showLogin(activity);
    }

    //退出
    @Override
    public void exit() {
        AccountModule.getInstance().exit(mActivity);
    }

    /**
     * 模块初始化成功 按需显示登录弹窗 并处理广告开关
     */
    @Override
    public void onSubModuleInitSuccess(GameConfigResult gameConfigResult) {
        // A pending update skips the deferred login and also the ad setup and init listener steps
        // below.
        if (MemoryCache.getInstance().isNeedUpdate()) {
            return;
        }
        //想要登录
        if (MemoryCache.getInstance().isWantLogin()) {
            // The flag is cleared before login is shown, so one deferred request opens the view
            // only once.
            MemoryCache.getInstance().setWantLogin(false);
            LogUtil.d("初始化成功 重新弹出登录弹窗");
            DialogManagePool.getInstance().dismissLoadingDialog();
            //显示登录
            AccountModule.getInstance().showLogin(mActivity);
        }
        //AD开关动作-1 获取广告配置信息后,只要 ad_kg == 1 则请求聚合SDK
        BaseChannelInit.getInstance().onModuleInitSuccessToAdAction1(gameConfigResult);
        // The game's init listener is called only after ad setup, so any ad strategy built from
        // this config already exists when onSuccess runs.
        if (mProjectInitListener != null) {
            mProjectInitListener.onSuccess(gameConfigResult);
        }
    }

    @Override
    public void onSubGetConfigFailed(int responseCode, String responseMsg) {
        //判断更新
        if (MemoryCache.getInstance().isNeedUpdate()) {
            return;
        }
        //想要登录 并且有网络
        if (MemoryCache.getInstance().isWantLogin() && CommonUtils.isNetworkAvailable(mActivity)) {
            //更新状态到成功 弹登录
            InitModule.getInstance().mConfigApiStatus = ApiStatus.APiStatusSuccess;
            // Because the status was forced to success just above, later login() calls pass the
            // configuration gate even though no config arrived. Without a pending login request or
            // a network, this method leaves the status and any loading dialog untouched.
            MemoryCache.getInstance().setWantLogin(false);
            LogUtil.e("获取配置失败并且当前网络已连接 弹出登录弹窗");
            DialogManagePool.getInstance().dismissLoadingDialog();
            //显示登录
            AccountModule.getInstance().showLogin(mActivity);
        }
    }

    /**
     * onActivity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {
        // Each resume triggers a pay status check, which queries the server only when an order is
        // stored and MemoryCache's pay-status flag is set.
        super.onResume(activity);
        //检查支付状态
        YwXsChannelSDKPay.getInstance().checkPayStatus();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }


    /**
     * 支付
     *
     * @param cpOrderId   游戏订单号
     * @param amount      金额
     * @param productId   商品id
     * @param productName 商品名称
     * @param roleId      角色id
     * @param roleName    角色名称
     * @param serverId    服务器id
     * @param serverName  服务器名称
     * @param level       角色等级
     * @param extra       透传字段
     * @param callback
     */
    @Override
    public void pay(String cpOrderId, String amount, String productId, String productName,
                    String roleId, String roleName, String serverId, String serverName, int level, String extra,
                    PayStatusCallBack callback) {
        // The pay singleton is re-initialised on every pay call so its activity and callback
        // belong to the latest payment, and the pay module listener is installed before any order
        // request is made.
        super.pay(cpOrderId, amount, productId, productName, roleId, roleName, serverId, serverName, level, extra, callback);

        //初始化一下
        YwXsChannelSDKPay.getInstance().init(mActivity, callback);
        PayModule.getInstance().setPayModuleListener(mPayModuleListener);
        PayOrderBean payOrderBean = new PayOrderBean(cpOrderId, amount, productId, productName, roleId, roleName, serverId, serverName, level, extra);

        //判断实名开关
        if (!MemoryCache.getInstance().isIdCard()) {
            // If the real-name flag is false, the bean is stored and a check is requested with
            // type "pay"; the result returns through onSubCheckRealName to checkRealNamePay, which
            // then creates the order. If the flag is true, the order is created at once.
            YwXsChannelSDKPay.getInstance().setPayOrderBean(payOrderBean);
            AccountModule.getInstance().loadCheckRealName(SharePreferencesCache.getToken(), "pay");
            return;
        }

        //走创建订单
        YwXsChannelSDKPay.getInstance().realCreateOrder(payOrderBean);
    }

    /**
     * 角色创建
     */
    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String extra) {
        //角色创建上报
        DataLogModule.getInstance().reportCreateRole(mActivity.getApplicationContext(), roleId, roleName, serverId, serverName, level, extra, null);
    }

    /**
     * 角色升级
     */
    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level, String extra) {
        //升级上报
        DataLogModule.getInstance().reportLevel(mActivity, roleId, roleName, serverId, serverName, level, extra);
    }


    /**
     * 显示激励视频
     */
    @Override
    public void showVideoAd(String cpAdOrderId, String placementId, String extendParams) {
        // Ad display goes straight to BaseChannelInit, whose events reach the callback from the
        // last loadVideoAd.
        BaseChannelInit.getInstance().showVideoAd(cpAdOrderId, placementId, extendParams);
    }

    /**
     * 加载激励视频
     */
    @Override
    public void loadVideoAd(RewardAdCallback rewardAdCallback) {
        super.loadVideoAd(rewardAdCallback);
        BaseChannelInit.getInstance().loadVideoAd(rewardAdCallback);
    }

    /**
     * 第三方登录
     *
     * @param type      登录类型
     * @param loginData 第三方返回的结果
     */
    @Override
    public void thirdPartyLogin(String type, String loginData) {
        AccountModule.getInstance().thirdPartyLogin(type, loginData);
    }

    /**
     * 问卷调查
     *
     * @param activityId
     * @param userId
     */
    @Override
    public void showQuestionnaire(String activityId, String userId, SDKQuestionnaireCallback sdkQuestionnaireCallback) {
        super.showQuestionnaire(activityId, userId, sdkQuestionnaireCallback);
        AccountModule.getInstance().showQuestionnaire(activityId, userId);
    }
}
