/*
 * Abstract base for one login and payment channel, which a concrete subclass binds to a specific
 * backend. Subclasses must supply init, login and switchAccountLogin. Every other operation
 * (third-party login, ads, role reports, questionnaire, pay, exit) defaults to an empty body. The
 * Activity lifecycle callbacks from YwLifeCycle are received here, and six of them record the
 * latest event in mLifeCycle, so other code can read which stage the host Activity last reached.
 */
package com.drametor.gamesdk.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.config.LifeCycle;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.interfaces.YwLifeCycle;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.PayStatusCallBack;

public abstract class Channel implements YwLifeCycle {
    /**
     * Nothing in this class assigns it, so it stays null unless a subclass sets it.
     */
    public Activity mActivity;
    /**
     * Starts as None from the constructor. It is changed only by onCreate, onStart, onResume,
     * onPause, onStop and onDestroy. The other callbacks leave it unchanged.
     */
    public LifeCycle mLifeCycle;

    public Channel() {
        mLifeCycle = LifeCycle.None;
    }

    /**
     * Caller-supplied game id, key and version go to the subclass. The subclass reports the
     * outcome through callBackListener.
     */
    public abstract void init(Activity activity, String gameId, String gameKey, String gameVersion, CallBackListener callBackListener);

    public abstract void login(Activity activity , AccountListener<String> loginListener);

    public abstract void switchAccountLogin();

    /**
     * This and the optional operations below do nothing by default. A channel that does not
     * override one ignores the call, and any callback passed in, such as a RewardAdCallback or
     * PayStatusCallBack, is never invoked.
     */
    public void thirdPartyLogin(String thirdPartyType, String token){

    }

    public void setShowSwitchAccountLogin(boolean isShowSwitchLogin){

    }

    public void loadVideoAd(RewardAdCallback rewardAdCallback){

    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName , int roleLevel , String extra){

    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName , int roleLevel , String extra){

    }

    public void exit(){

    }

    public void showQuestionnaire(String activityId, String userId, SDKQuestionnaireCallback sdkQuestionnaireCallback){

    }

    public void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel){

    }

    public void showVideoAd(String cpAdOrderId, String placementId, String extendParams){

    }

    /**
     * Amounts arrive as a String (money), so any parsing or validation belongs to the overriding
     * channel.
     */
    public void pay(String cpOrderId, String money, String productId, String productName, String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBack){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



    /**
     * A subclass override that does not call super leaves mLifeCycle at its previous value.
     */
    @Override
    public void onStart(Activity activity) {
        mLifeCycle = LifeCycle.onStart;
    }

    @Override
    public void onStop(Activity activity) {
        mLifeCycle = LifeCycle.onStop;
    }

    /**
     * Not recorded. After a restart, mLifeCycle stays onStop until onStart runs.
     */
    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mLifeCycle = LifeCycle.onCreate;
    }

    @Override
    public void onResume(Activity activity) {
        mLifeCycle = LifeCycle.onResume;
    }

    @Override
    public void onPause(Activity activity) {
        mLifeCycle = LifeCycle.onPause;
    }

    @Override
    public void onDestroy(Activity activity) {
        mLifeCycle = LifeCycle.onDestroy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
