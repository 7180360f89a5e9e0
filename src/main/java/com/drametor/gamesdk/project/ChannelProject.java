/*
 * Sits between the game and a channel implementation taken from ChannelManager when the object is
 * built. Each game-facing call logs its arguments, and most gated calls check the init and login
 * flags held in the InitModule and AccountModule singletons before forwarding to mChannel. Where
 * the channel reports back, the game's listener is stored in a field and the channel gets one of
 * the inner wrapper callbacks instead; the wrapper updates those shared flags and then relays the
 * event to the stored listener, if any. A successful init, then a login, must come before role
 * reports, payment, ads and questionnaires. Exceptions from the channel are caught and logged
 * rather than thrown to the game.
 */
package com.drametor.gamesdk.project;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.channel.Channel;
import com.drametor.gamesdk.common.channel.ChannelManager;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.project.Project;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * Implements Project by delegation: no method here does channel work itself, and the lifecycle
 * methods forward without any state checks.
 */
public class ChannelProject extends Project {

    /**
     * Game-supplied listeners, one per kind. Each is overwritten by the next call that sets it, so
     * only the most recent caller receives that kind of event.
     */
    private CallBackListener mSDKInitListener;
    private AccountListener<String> mSDKLoginListener;
    private CallBackListener mSDKExitCallbackListener;
    private SDKQuestionnaireCallback mSdkQuestionnaireCallback;
    private PayStatusCallBack mSdkPayCallbackListener;
    private RewardAdCallback mSDKRewardAdCallbackListener;

    /**
     * Guards init against running twice. It is separate from InitModule's init state, which
     * records the channel's actual result, and only setInit can clear it.
     */
    private boolean mIsInit = false;

    /**
     * Records the channel's init result in InitModule before relaying it. The gated methods below
     * read that state, so it stays correct even when no game listener is stored.
     */
    private final CallBackListener mProjectInitListener = new CallBackListener() {
        @Override
        public void onFailure(int code, String msg) {
            InitModule.getInstance().setInitState(false);
            if (mSDKInitListener != null) {
                LogUtil.e("SDK回调 游戏初始化失败");
                mSDKInitListener.onFailure(code, msg);
            }
        }

        @Override
        public void onSuccess(Object data) {
            InitModule.getInstance().setInitState(true);
            if (mSDKInitListener != null) {
                LogUtil.d("SDK回调 游戏初始化成功");
                mSDKInitListener.onSuccess(data);
            }
        }
    };


    /**
     * Keeps AccountModule's login flag in step with what the channel reports, and routes quit to
     * the exit listener rather than the login listener.
     */
    private final AccountListener<String> mProjectLoginListener = new AccountListener<String>() {
        @Override
        public void onFailure(int code, String msg) {
            if (mSDKLoginListener != null) {
                LogUtil.e("SDK回调 游戏登录失败:" + msg);
                mSDKLoginListener.onFailure(code, msg);
            }
        }

        @Override
        public void onSwitchAccount() {
            AccountModule.getInstance().setLogin(false);
            if (mSDKLoginListener != null) {
                LogUtil.d("SDK回调 游戏切换账号");
                mSDKLoginListener.onSwitchAccount();
            }
        }

        @Override
        public void quit() {
            AccountModule.getInstance().setLogin(false);
            if (mSDKExitCallbackListener != null) {
                LogUtil.d("SDK回调 游戏退出");
                mSDKExitCallbackListener.onSuccess(null);
            }
        }

        @Override
        public void onSuccess(String data) {
            AccountModule.getInstance().setLogin(true);
            if (mSDKLoginListener != null && !TextUtils.isEmpty(data)) {
                LogUtil.d("SDK回调 游戏登录成功: " + data);
                mSDKLoginListener.onSuccess(data);
            }
        }
    };

    /**
     * Relays the three payment outcomes to the listener stored by pay(). It changes no shared
     * state.
     */
    private  PayStatusCallBack mProjectPayStatusCallBack = new PayStatusCallBack() {
        @Override
        public void closePay() {
            if (mSdkPayCallbackListener != null) {
                LogUtil.e("SDK回调 游戏关闭支付");
                mSdkPayCallbackListener.closePay();
            }

        }

        @Override
        public void payFailed() {
            if (mSdkPayCallbackListener != null) {
                LogUtil.e("SDK回调 游戏支付失败");
                mSdkPayCallbackListener.payFailed();
            }
        }

        @Override
        public void paySuccessful() {
            if (mSdkPayCallbackListener != null) {
                LogUtil.d("SDK回调 游戏支付成功");
                mSdkPayCallbackListener.paySuccessful();
            }

        }
    };


    /**
     * Taken once in the constructor and never replaced. If it is null, every forwarding call below
     * throws a NullPointerException, which its catch block logs and swallows.
     */
    private Channel mChannel;

    /**
     * Relays every reward-ad event to the callback stored by loadVideoAd. showVideoAd takes no
     * callback, so show, verify and close events also reach the listener from the latest load.
     */
    private final RewardAdCallback mProjectRewardAdCallback = new RewardAdCallback() {
        @Override
        public void onRewardVideoClosed() {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.d("SDK回调 广告关闭");
                mSDKRewardAdCallbackListener.onRewardVideoClosed();
            }
        }

        @Override
        public void onRewardVideoLoad() {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.d("SDK回调 广告开始加载");
                mSDKRewardAdCallbackListener.onRewardVideoLoad();
            }
        }

        @Override
        public void onRewardVideoLoadComplete() {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.d("SDK回调 广告加载成功");
                mSDKRewardAdCallbackListener.onRewardVideoLoadComplete();
            }
        }

        @Override
        public void onRewardVideoLoadFail(YwAdError ywAdError) {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.e("SDK回调 广告加载失败: " + ywAdError);
                mSDKRewardAdCallbackListener.onRewardVideoLoadFail(ywAdError);
            }
        }

        @Override
        public void onRewardVideoShow() {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.d("SDK回调 广告展示");
                mSDKRewardAdCallbackListener.onRewardVideoShow();
            }
        }

        @Override
        public void onRewardVideoShowFail(YwAdError ywAdError) {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.e("SDK回调 广告展示失败: " + ywAdError);
                mSDKRewardAdCallbackListener.onRewardVideoShowFail(ywAdError);
            }
        }

        @Override
        public void onRewardVideoVerify(Boolean verify) {
            if (mSDKRewardAdCallbackListener != null) {
                LogUtil.d("SDK回调 广告验证: " + verify);
                mSDKRewardAdCallbackListener.onRewardVideoVerify(verify);
            }
        }
    };

    /**
     * Relays questionnaire events to the callback stored by the last successful showQuestionnaire
     * call.
     */
    private SDKQuestionnaireCallback mProjectQuestionnaireCallback = new SDKQuestionnaireCallback() {
        @Override
        public void onQuestionnaireClose() {
            if (mSdkQuestionnaireCallback != null) {
                LogUtil.d("SDK回调 问卷关闭");
                mSdkQuestionnaireCallback.onQuestionnaireClose();
            }

        }

        @Override
        public void onQuestionnaireComplete() {
            if (mSdkQuestionnaireCallback != null) {
                LogUtil.d("SDK回调 问卷答题完成");
                mSdkQuestionnaireCallback.onQuestionnaireComplete();
            }
        }

        @Override
        public void onQuestionnaireShow() {
            if (mSdkQuestionnaireCallback != null) {
                LogUtil.d("SDK回调 问卷弹出");
                mSdkQuestionnaireCallback.onQuestionnaireShow();
            }
        }

        @Override
        public void onQuestionnaireShowFail() {
            if (mSdkQuestionnaireCallback != null) {
                LogUtil.d("SDK回调 问卷弹出失败");
                mSdkQuestionnaireCallback.onQuestionnaireShowFail();
            }
        }
    };

    /**
     * A missing channel is only reported with a toast, and only when InitModule already holds an
     * application context. Construction still succeeds either way.
     */
    public ChannelProject() {
        mChannel = ChannelManager.getInstance().getChannel();
        if (mChannel == null) {
            if (InitModule.getInstance().getApplicationContext() != null)
                Toast.makeText(InitModule.getInstance().getApplicationContext(), "Channel null", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Forwards role creation only after init and login. A rejected call is only logged; the game
     * gets no callback.
     */
    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {
        try {
            LogUtil.d("调用SDK   >>>   creatingRole (创建角色 \nroleId = %s \nroleName = %s \nserverId = %s \nserverName = %s \nlevel = %d \nspare = %s)",
                    roleId, roleName, serverId, serverName, roleLevel, extra);

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   creatingRole (创建角色) 未初始化");
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   creatingRole (创建角色) 未登录");
                return;
            }

            // Any exception from the channel, including a null mChannel, ends in the catch below.
            mChannel.creatingRole(roleId, roleName, serverId, serverName, roleLevel, extra);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   creatingRole (创建角色) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * No init or login check is made. The listener is stored before the channel is asked to exit,
     * so a quit reported during mChannel.exit() still finds it.
     */
    @Override
    public void exit(CallBackListener callBackListener) {
        try {
            LogUtil.d("调用SDK   >>>   exit (退出)");
            mSDKExitCallbackListener = callBackListener;
            mChannel.exit();
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   exit (退出) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A repeated call returns after logging and does not invoke the new listener.
     */
    @Override
    public void init(Activity activity, String gameId, String gameKey, String gameVersion, CallBackListener callBackListener) {
        if (mIsInit) {
            LogUtil.e("调用SDK   >>>   init (初始化 gameId = %s key = %s gameVersion = %s) 已经初始化过了", gameId, gameKey, gameVersion);
            return;
        }

        try {
            LogUtil.d("调用SDK   >>>   init (初始化 gameId = %s key = %s gameVersion = %s)", gameId, gameKey, gameVersion);

            // With a null activity, a non-null listener gets failure code 100001. With a null
            // listener the call just returns, because there is nothing to notify.
            if (activity == null || callBackListener == null) {
                if (callBackListener != null) {
                    callBackListener.onFailure(100001, "activity or callBackListener 为空");
                }
                return;
            }

            // The listener must be stored before mChannel.init, because the channel may call
            // mProjectInitListener before init returns.
            mSDKInitListener = callBackListener;
            mChannel.init(activity, gameId, gameKey, gameVersion, mProjectInitListener);

            // This is set once mChannel.init returns, whatever result the channel later reports. A
            // failed init therefore still blocks a retry until setInit(false) is called. If
            // mChannel.init throws, this line is skipped and init can be called again.
            mIsInit = true;
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   init 异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same gating as creatingRole: not initialised or not logged in means log and return without a
     * callback.
     */
    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {

        try {
            LogUtil.d("调用SDK   >>>   levelLog (等级上报 \nroleId = %s \nroleName = %s \nserverId = %s \nserverName = %s \nlevel = %d \nspare = %s)",
                    roleId, roleName, serverId, serverName, roleLevel, extra);

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   levelLog (等级上报) 未初始化");
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   levelLog (等级上报) 未登录");
                return;
            }

            mChannel.levelLog(roleId, roleName, serverId, serverName, roleLevel, extra);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   levelLog (等级上报) 异常: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The callback is stored before the checks, so later showVideoAd failures also go to it even
     * when this load is rejected. The rejection paths call it directly without a null check; a
     * null callback throws there, and the exception is caught below.
     */
    @Override
    public void loadVideoAd(RewardAdCallback callback) {
        mSDKRewardAdCallbackListener = callback;
        try {
            LogUtil.d("调用SDK   >>>   loadVideoAd (加载广告)");
            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   loadVideoAd (加载广告) 未初始化");
                // Code 1007 marks the not-initialised case and 1011 the not-logged-in case;
                // showVideoAd reports the same two codes.
                callback.onRewardVideoLoadFail(new YwAdError(1007));
                return;
            }
            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   loadVideoAd (加载广告) 未登录");
                callback.onRewardVideoLoadFail(new YwAdError(1011));
                return;
            }
            mChannel.loadVideoAd(mProjectRewardAdCallback);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   loadVideoAd (加载广告) 异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Login is not gated on the init state; only a null activity or listener is rejected, with
     * failure code 100001.
     */
    @Override
    public void login(Activity activity, AccountListener<String> callBackListener) {
        try {
            LogUtil.d("调用SDK   >>>   login (登录)");

            if (activity == null || callBackListener == null) {
                if (callBackListener != null) {
                    callBackListener.onFailure(100001, "activity or callBackListener 为空");
                }
                return;
            }

            mSDKLoginListener = callBackListener;

            // The channel always gets the wrapper, so the login flag is updated even after
            // mSDKLoginListener is replaced.
            mChannel.login(activity, mProjectLoginListener);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   login (登录)异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This and the following lifecycle methods forward straight to the channel, with no init
     * check. They differ only in their log text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.d("调用SDK   >>>   onActivityResult (requestCode = %d resultCode = %d)", requestCode, resultCode);
            mChannel.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onActivityResult 异常: " + e.getMessage());

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            LogUtil.d("调用SDK   >>>   onBackPressed");
            mChannel.onBackPressed();
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onBackPressed 异常: " + e.getMessage());

            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            LogUtil.d("调用SDK   >>>   onConfigurationChanged");
            mChannel.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onConfigurationChanged 异常: " + e.getMessage());

            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        try {
            LogUtil.d("调用SDK   >>>   onCreate");
            mChannel.onCreate(activity, savedInstanceState);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onCreate 异常: " + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * The dialog pool is destroyed only after the channel's onDestroy returns. If the channel
     * throws, the pool is left as it was.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onDestroy");
            mChannel.onDestroy(activity);
            DialogManagePool.getInstance().destroy();
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onDestroy 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            LogUtil.d("调用SDK   >>>   onNewIntent");
            mChannel.onNewIntent(intent);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onNewIntent 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onPause");
            mChannel.onPause(activity);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onPause 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only requestCode is logged. The permission and result arrays are passed through unchanged.
     */
    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        try {
            LogUtil.d("调用SDK   >>>   onRequestPermissionResult (requestCode = %d)", requestCode);
            mChannel.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onRequestPermissionResult 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onRestart");
            mChannel.onRestart(activity);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onRestart 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onResume");
            mChannel.onResume(activity);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onResume 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Forwarded whether or not init has run. A null mChannel is absorbed by the catch, like every
     * other lifecycle call.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            LogUtil.d("调用SDK   >>>   onSaveInstanceState");
            mChannel.onSaveInstanceState(outState);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onSaveInstanceState 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onStart");
            mChannel.onStart(activity);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onStart 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        try {
            LogUtil.d("调用SDK   >>>   onStop");
            mChannel.onStop(activity);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onStop 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            LogUtil.d("调用SDK   >>>   onWindowFocusChanged");
            mChannel.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   onWindowFocusChanged 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Amounts and IDs are passed as given; nothing here validates them.
     */
    @Override
    public void pay(String cpOrderId, String money, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBackListener) {
        try {

            LogUtil.d("调用SDK   >>>   pay (支付 \ncpOrderId = %s \namount = %s \ngoodsId = %s \ngoodsName = %s \nroleId = %s \nroleName = %s \nserverId = %s \nserverName = %s \nlevel = %d \nex = %s)",
                    cpOrderId, money, productId, productName, roleId, roleName, serverId, serverName, roleLevel, extra);

            // Both gates reject silently: the game's pay listener is neither called nor stored.
            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   pay(支付) 未初始化");
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   pay(支付) 未登录");
                return;
            }

            // The listener is stored only after both gates pass, so a rejected call leaves the
            // previous pay listener in place.
            mSdkPayCallbackListener = callBackListener;
            mChannel.pay(cpOrderId, money, productId, productName, roleId, roleName, serverId, serverName, roleLevel, extra, mProjectPayStatusCallBack);

        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   pay (支付) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same gating and silent rejection as the other role reports. The role level goes to the
     * channel unchanged.
     */
    @Override
    public void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel) {

        try {
            LogUtil.d("调用SDK   >>>   reportLoginRoleInfo (登录角色上报 \nroleId = %s \nroleName = %s \nserverId = %s \nserverName = %s \nlevel = %d)",
                    roleId, roleName, serverId, serverName, roleLevel);

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   reportLoginRoleInfo (登录角色上报) 未初始化");
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   reportLoginRoleInfo (登录角色上报) 未登录");
                return;
            }

            mChannel.reportLoginRoleInfo(roleId, roleName, serverId, serverName, roleLevel);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   reportLoginRoleInfo (登录角色上报) 异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The only way to clear the duplicate-init guard so that init can run again. It does not
     * change InitModule's state.
     */
    public void setInit(boolean isInit) {
        mIsInit = isInit;
    }

    /**
     * Not gated on init or login. The flag goes straight to the channel.
     */
    @Override
    public void setShowSwitchAccountLogin(boolean isShow) {
        try {
            LogUtil.d("调用SDK   >>>   setShowSwitchAccountLogin (设置切换账号打开登录框 show = " + isShow + ")");
            mChannel.setShowSwitchAccountLogin(isShow);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   setShowSwitchAccountLogin 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gated on init and login. As with pay, the game's callback is stored only after both checks
     * pass and is never told about a rejection.
     */
    @Override
    public void showQuestionnaire(String activityId, String userId, SDKQuestionnaireCallback questionnaireCallback) {
        try {
            LogUtil.d("调用SDK   >>>   showQuestionnaire (问卷调查 questionnaireId = %s uid = %s)", activityId, userId);

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   showQuestionnaire (问卷调查) 未初始化");
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   showQuestionnaire (问卷调查) 未登录");
                return;
            }

            mSdkQuestionnaireCallback = questionnaireCallback;

            mChannel.showQuestionnaire(activityId, userId, mProjectQuestionnaireCallback);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   showQuestionnaire (问卷调查) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * There is no callback parameter, so rejections are reported to the listener stored by the
     * latest loadVideoAd call, when there is one.
     */
    @Override
    public void showVideoAd(String cpAdOrderId, String placementId, String extendParams) {
        try {

            LogUtil.d("调用SDK   >>>   showVideoAd (展示广告 cpAdOrderId = %s shopId = %s extendParams = %s)", cpAdOrderId, placementId, extendParams);

            // With no earlier loadVideoAd call the listener is null, and a rejection is only
            // logged.
            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   showVideoAd (展示广告) 未初始化");
                if (mSDKRewardAdCallbackListener != null) {
                    mSDKRewardAdCallbackListener.onRewardVideoShowFail(new YwAdError(1007));
                }
                return;
            }

            if (!AccountModule.getInstance().isLogin()) {
                LogUtil.e("调用SDK   >>>   showVideoAd (展示广告) 未登录");
                if (mSDKRewardAdCallbackListener != null) {
                    mSDKRewardAdCallbackListener.onRewardVideoShowFail(new YwAdError(1011));
                }
                return;
            }

            mChannel.showVideoAd(cpAdOrderId, placementId, extendParams);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   showVideoAd (展示广告) 异常: " + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Gated on init only; the current login state is not checked.
     */
    @Override
    public void switchAccountLogin() {
        try {
            LogUtil.d("调用SDK   >>>   switchAccountLogin (切换账号)");

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   switchAccountLogin (切换账号) 未初始化");
                return;
            }
            mChannel.switchAccountLogin();
        } catch (Exception e) {
            // A failing switch clears the login flag, so the login-gated calls reject until a new
            // login succeeds.
            AccountModule.getInstance().setLogin(false);
            LogUtil.e("调用SDK   >>>   switchAccountLogin (切换账号) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gated on init only. The two strings go to the channel unchanged, and the outcome is not
     * reported through any callback stored here.
     */
    @Override
    public void thirdPartyLogin(String thirdPartyType, String token) {
        try {
            LogUtil.d("调用SDK   >>>   thirdPartyLogin (第三方登录 code = %s state = %s)", thirdPartyType, token);

            if (!InitModule.getInstance().isInitState()) {
                LogUtil.e("调用SDK   >>>   thirdPartyLogin (第三方登录) 未初始化");
                return;
            }
            mChannel.thirdPartyLogin(thirdPartyType, token);
        } catch (Exception e) {
            LogUtil.e("调用SDK   >>>   thirdPartyLogin (第三方登录) 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
