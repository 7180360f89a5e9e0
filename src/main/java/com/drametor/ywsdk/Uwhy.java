/*
 * A lazily created singleton implementing SDKApi that delegates each call to one ChannelProject
 * built in the private constructor. Calls that report results wrap the caller's callback in an
 * adapter. init maps CallBackListener success and failure to onInitSuccess and onFail, and login
 * relays only the token and account switches. pay, ad and questionnaire events are relayed one to
 * one, and exit notifies only on success. The remaining methods pass their arguments straight
 * through and keep no state of their own.
 */
package com.drametor.ywsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.project.ChannelProject;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.api.SDKApi;
import com.drametor.ywsdk.bean.YwAdError;
import com.drametor.ywsdk.callback.ExitCallBack;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;
import com.drametor.ywsdk.callback.PayStatusCallBack;
import com.drametor.ywsdk.callback.QuestionnaireCallback;

public class Uwhy implements SDKApi {


    /**
     * The only field, created once in the constructor and shared by every call.
     */
    private ChannelProject mChannelProject;

    /**
     * Private, so instances come only from getInstance.
     */
    private Uwhy() {
        mChannelProject = new ChannelProject();
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile Uwhy INSTANCE = null;


    /**
     * 获取实例
     *
     * @return Uwhy
     */
    public static Uwhy getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (Uwhy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Uwhy();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Passes the flag straight to ChannelProject, letting the caller set its init state without
     * running init.
     */
    public void SetInit(boolean init) {
        mChannelProject.setInit(init);
    }

    // 初始化，不回调结果
    @Override
    public void init(Activity activity, String gameId, String key, String gameVersion) {
        // Both outcomes are discarded, so a caller of this overload cannot learn whether init
        // succeeded.
        mChannelProject.init(activity, gameId, key, gameVersion, new CallBackListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }

    @Override
    public void init(Activity activity, String gameId, String key, String gameVersion, InitCallBack callBack) {
        // The error code and message are dropped and callBack gets only onFail; callBack is
        // invoked without a null check, so it must be non-null.
        mChannelProject.init(activity, gameId, key, gameVersion, new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                callBack.onInitSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFail();
            }
        });
    }

    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        // Only success and account switch reach the caller; failures and quit are swallowed, so
        // LoginCallBack hears nothing when login fails.
        mChannelProject.login(activity, new AccountListener<String>() {
            @Override
            public void onSuccess(String token) {
                callBack.login(token);
            }

            @Override
            public void onSwitchAccount() {
                callBack.switchAccount();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void quit() {

            }
        });
    }

    @Override
    public void switchAccountLogin() {
        mChannelProject.switchAccountLogin();
    }

    @Override
    public void thirdPartyLogin(String thirdPartyType, String token) {
        mChannelProject.thirdPartyLogin(thirdPartyType, token);
    }

    @Override
    public void setShowSwitchAccountLogin(boolean state) {
        mChannelProject.setShowSwitchAccountLogin(state);
    }

    @Override
    public void pay(String cpOrderId, String money, String productId, String productName,
                    String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBack) {
        // Wraps callBack in a new PayStatusCallBack that relays each of the three outcomes
        // unchanged; callBack is called without a null check.
        mChannelProject.pay(cpOrderId, money, productId, productName, roleId, roleName, serverId, serverName, roleLevel, extra, new PayStatusCallBack() {
            @Override
            public void closePay() {
                callBack.closePay();
            }

            @Override
            public void payFailed() {
                callBack.payFailed();
            }

            @Override
            public void paySuccessful() {
                callBack.paySuccessful();
            }
        });
    }

    @Override
    public void loadVideoAd(RewardAdCallback callBack) {
        // Relays each of the seven ad events unchanged to callBack, passing the verify flag and
        // YwAdError values as received.
        mChannelProject.loadVideoAd(new RewardAdCallback() {
            @Override
            public void onRewardVideoLoadComplete() {
                callBack.onRewardVideoLoadComplete();
            }

            @Override
            public void onRewardVideoVerify(Boolean verify) {
                callBack.onRewardVideoVerify(verify);
            }

            @Override
            public void onRewardVideoClosed() {
                callBack.onRewardVideoClosed();
            }

            @Override
            public void onRewardVideoLoad() {
                callBack.onRewardVideoLoad();
            }

            @Override
            public void onRewardVideoLoadFail(YwAdError error) {
                callBack.onRewardVideoLoadFail(error);
            }

            @Override
            public void onRewardVideoShow() {
                callBack.onRewardVideoShow();
            }

            @Override
            public void onRewardVideoShowFail(YwAdError error) {
                callBack.onRewardVideoShowFail(error);
            }
        });
    }

    @Override
    public void showVideoAd(String cpAdOrderId, String placementId, String extendParams) {
        mChannelProject.showVideoAd(cpAdOrderId, placementId, extendParams);
    }

    @Override
    public void exit(ExitCallBack callBack) {
        // Only onSuccess is overridden, and a null callBack is allowed and simply skipped.
        mChannelProject.exit(new CallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.exit();
                }
            }
        });
    }

    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {
        mChannelProject.creatingRole(roleId, roleName, serverId, serverName, roleLevel, extra);
    }

    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {
        mChannelProject.levelLog(roleId, roleName, serverId, serverName, roleLevel, extra);
    }

    @Override
    public void reportLoginRoleInfo(String roleId, String roleName, String serverId,
                               String serverName, int roleLevel) {
        mChannelProject.reportLoginRoleInfo(roleId, roleName, serverId,serverName,roleLevel);
    }

    @Override
    public String getWXId() {
        // Reads the value from MemoryCache's getWxAppId rather than from ChannelProject.
        return MemoryCache.getInstance().getWxAppId();
    }

    @Override
    public void showQuestionnaire(String activityId, String userId, QuestionnaireCallback callBack) {
        // Unlike pay and login, each questionnaire event checks callBack for null first, so
        // passing null is allowed.
        mChannelProject.showQuestionnaire(activityId, userId, new SDKQuestionnaireCallback() {
            @Override
            public void onQuestionnaireClose() {
                if (callBack != null) callBack.onQuestionnaireClose();
            }

            @Override
            public void onQuestionnaireComplete() {
                if (callBack != null) callBack.onQuestionnaireComplete();
            }

            @Override
            public void onQuestionnaireShow() {
                if (callBack != null) callBack.onQuestionnaireShow();
            }

            @Override
            public void onQuestionnaireShowFail() {
                if (callBack != null) callBack.onQuestionnaireShowFail();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From here on, each host callback is forwarded with its arguments unchanged.
        mChannelProject.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelProject.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mChannelProject.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelProject.onStart(activity);
    }

    /**
     * Resume and pause go to ChannelProject as they arrive; no filtering of repeated calls happens
     * at this layer.
     */
    @Override
    public void onResume(Activity activity) {
        mChannelProject.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelProject.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelProject.onStop(activity);
    }

    /**
     * The saved-state Bundle is passed through as is, and may be null on a first launch.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mChannelProject.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelProject.onRestart(activity);
    }

    @Override
    public void onBackPressed() {
        mChannelProject.onBackPressed();
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelProject.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelProject.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mChannelProject.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The outState Bundle is handed over unchanged, so anything saved is written by
        // ChannelProject.
        mChannelProject.onSaveInstanceState(outState);
    }


}
