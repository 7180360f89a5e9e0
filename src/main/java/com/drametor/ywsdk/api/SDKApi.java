/*
 * Entry points a game calls on the SDK: start-up, login and account switching, payment, rewarded
 * video ads, role reports, the questionnaire and the WeChat id. It also has lifecycle hooks that
 * the game forwards from its activity. Results come back through the callback passed to each call;
 * getWXId() is the only method that returns a value.
 */
package com.drametor.ywsdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.ExitCallBack;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;
import com.drametor.ywsdk.callback.PayStatusCallBack;
import com.drametor.ywsdk.callback.QuestionnaireCallback;

/**
 * 游戏调用的SDK接口
 */
public interface SDKApi {
    void init(Activity activity, String gameId, String key, String gameVersion);

    void init(Activity activity, String gameId, String key, String gameVersion, InitCallBack callBack);

    void login(Activity activity, LoginCallBack callBack);

    void switchAccountLogin();

    void thirdPartyLogin(String thirdPartyType, String token);

    void setShowSwitchAccountLogin(boolean state);

    /**
     * Each payment carries the game's own order id and the role and server details; the amount is
     * passed as text.
     */
    void pay(String cpOrderId, String money, String productId, String productName, String roleId, String roleName,
             String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBack);

    void loadVideoAd(RewardAdCallback callBack);

    void showVideoAd(String cpAdOrderId, String placementId, String extendParams);

    void exit(ExitCallBack callBack);

    void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra);

    void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra);

    /**
     * Unlike the create and level reports, the login role report takes no extra string.
     */
    void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel);

    String getWXId();

    void showQuestionnaire(String activityId, String userId, QuestionnaireCallback callBack);

    /**
     * The methods from here on mirror Android Activity callbacks; those with an Activity parameter
     * also take the calling activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRestart(Activity activity);

    void onBackPressed();

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);
}
