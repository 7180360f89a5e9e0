/*
 * Results of account requests made without a dialog: real-name checks, third-party and channel
 * logins, questionnaires and the heartbeat. All failures share one callback that carries the
 * request code, the server status and the message.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;

/**
 * 账号模块的结果（非弹窗的请求）
 */
public interface IAccountV {
    void onRequestFailed(int code, int status, String msg);

    void onCheckRealNameSuccess(String type, CheckRealNameResult checkRealNameResult);

    void onThirdPartyLoginSuccess(LoginResult loginResult);

    void onChannelRegSuccess(LoginResult loginResult);

    void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult);

    void onHeartSuccess(ResponseResult<LoginResult> responseResult);
}
