/*
 * Receives a login token string, or notice of an account switch.
 */
package com.drametor.ywsdk.callback;

/**
 * 登录回调
 */
public interface LoginCallBack {
    void login(String token);

    void switchAccount();
}
