package com.drametor.gamesdk.channel.base;

import android.app.Activity;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.interfaces.AccountListener;

/**
 * 登录成功后的动作：悬浮球、公告、实名、心跳
 */
public class BaseChannelAccount {
    private volatile static BaseChannelAccount INSTANCE;

    public static BaseChannelAccount getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseChannelAccount.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseChannelAccount();
                }
            }
        }
        return INSTANCE;
    }

    public void onLoginSuccessShowFloatWindowAction1() {
    }

    public void onLoginSuccessCheckAnnouncementAction2(LoginResult loginResult) {
    }

    public void onLoginSuccessCheckRealNameAction3(LoginResult loginResult) {
    }

    public void onLoginSuccessTimerAction4(LoginResult loginResult) {
    }

    public void checkRealNameLogin(Activity activity, CheckRealNameResult checkRealNameResult, AccountListener<String> accountListener) {
    }
}
