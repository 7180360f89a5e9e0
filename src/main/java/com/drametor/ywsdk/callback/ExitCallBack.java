/*
 * Declares one no-argument method to call when exiting.
 */
package com.drametor.ywsdk.callback;

/**
 * 退出回调
 */
public interface ExitCallBack {
    void exit();
}
