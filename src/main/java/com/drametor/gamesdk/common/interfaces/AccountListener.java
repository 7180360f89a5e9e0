/*
 * Account outcome: a success value, an account switch, a failure code and message, or quit.
 */
package com.drametor.gamesdk.common.interfaces;

/**
 * 账号回调
 */
public interface AccountListener<T> {
    void onSuccess(T t);

    void onSwitchAccount();

    void onFailure(int code, String msg);

    void quit();
}
