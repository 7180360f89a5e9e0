/*
 * Receives the real-name outcome: failure carries nothing, success carries the login result.
 */
package com.drametor.gamesdk.common.callback;

import com.drametor.gamesdk.common.bean.LoginResult;

/**
 * 实名结果回调
 */
public interface ReaNameCallBack {
    void failureRealName();

    void onSuccessRealName(LoginResult loginResult);
}
