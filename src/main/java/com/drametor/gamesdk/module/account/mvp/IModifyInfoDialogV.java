/*
 * Callbacks for the profile dialog: shared failure, SMS code sent, generic success, and one result
 * per kind of profile change.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.LoginResult;

/**
 * 修改资料弹窗
 */
public interface IModifyInfoDialogV {
    void onRequestFailed(int code, int status, String msg);

    void onGetSmsCodeSuccess();

    void onSuccess();

    void onBindPhoneSuccess(LoginResult loginResult);

    void onChangePasswordSuccess(LoginResult loginResult);

    void onGetChangePhoneKeySuccess(LoginResult loginResult);

    void onRealNameSuccess(LoginResult loginResult);
}
