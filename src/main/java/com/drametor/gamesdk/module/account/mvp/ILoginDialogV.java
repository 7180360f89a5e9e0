/*
 * Callbacks for the login dialog: one per kind of request it sends, plus a shared failure and a
 * plain success. The dialog uses the success callback to close its loading indicator.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.LoginResult;

/**
 * 登录弹窗
 */
public interface ILoginDialogV {
    void onRequestFailed(int code, int status, String msg);

    void onGetSmsCodeSuccess();

    void onSuccess();

    void onLogin(LoginResult loginResult, boolean isLogin);

    void addRegistration(LoginResult loginResult, boolean isLogin);

    void addRandomRegistration(LoginResult loginResult);

    void addPhoneLogin(LoginResult loginResult);

    void onTokenLogin(LoginResult loginResult);

    void onForgetPassword(LoginResult loginResult);
}
