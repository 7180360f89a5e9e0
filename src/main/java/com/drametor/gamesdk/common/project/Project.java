/*
 * Defines the abstract layer between the game and a channel. A concrete project must implement
 * every YwLifeCycle callback, plus init, login, account switching, third-party login, payment,
 * rewarded video, exit, role reports and questionnaires. Results come back through the listener or
 * callback a method takes. switchAccountLogin, thirdPartyLogin, showVideoAd, the role reports and
 * several others take none.
 */
package com.drametor.gamesdk.common.project;

import android.app.Activity;

import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.interfaces.YwLifeCycle;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * 项目层：游戏的调用经由它到达渠道
 */
public abstract class Project implements YwLifeCycle {

    public abstract void init(Activity activity, String gameId, String gameKey, String gameVersion, CallBackListener callBackListener);

    public abstract void login(Activity activity, AccountListener<String> callBackListener);

    public abstract void switchAccountLogin();

    public abstract void thirdPartyLogin(String thirdPartyType, String token);

    public abstract void setShowSwitchAccountLogin(boolean isShow);

    /**
     * Money and the ids are passed as strings and roleLevel as an int; the outcome arrives through
     * PayStatusCallBack.
     */
    public abstract void pay(String cpOrderId, String money, String productId, String productName, String roleId, String roleName,
                             String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBackListener);

    public abstract void loadVideoAd(RewardAdCallback callback);

    public abstract void showVideoAd(String cpAdOrderId, String placementId, String extendParams);

    public abstract void exit(CallBackListener callBackListener);

    public abstract void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra);

    public abstract void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra);

    public abstract void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel);

    public abstract void showQuestionnaire(String activityId, String userId, SDKQuestionnaireCallback questionnaireCallback);
}
