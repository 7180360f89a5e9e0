/*
 * Callbacks for the auto-login token request: failure, plain success, or the login result.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.LoginResult;

/**
 * 自动登录弹窗
 */
public interface IAutoLoginV {
    void onRequestFailed(int code, int status, String msg);

    void onSuccess();

    void onTokenLogin(LoginResult loginResult);
}
