/*
 * Contract through which the account module reports login results, account switches, quitting,
 * heartbeat replies, real-name checks and questionnaire outcomes to the channel layer.
 */
package com.drametor.gamesdk.module.account;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;

/**
 * 账号模块交给渠道（BaseChannel）的事件
 */
public interface AccountModuleListener {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginFailed(int code, String msg);

    void onSwitchAccount();

    void onQuit();

    /**
     * Receives the whole heartbeat response, not only its data, so the server's return code
     * reaches the handler.
     */
    void onHeart(ResponseResult<LoginResult> responseResult);

    void onCheckRealName(String type, CheckRealNameResult checkRealNameResult);

    void onQuestionnaireGenerated(GenerateQuestionnaireResult generateQuestionnaireResult);

    void onQuestionnaireFailed(int code, String msg);
}
