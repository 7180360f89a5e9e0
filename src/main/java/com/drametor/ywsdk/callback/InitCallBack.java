/*
 * Reports the outcome of initialisation as either success or failure, without details.
 */
package com.drametor.ywsdk.callback;

/**
 * 初始化回调
 */
public interface InitCallBack {
    void onInitSuccess();

    void onFail();
}
