/*
 * Reports a payment outcome as closed, failed or successful, with no data.
 */
package com.drametor.ywsdk.callback;

/**
 * 支付结果回调
 */
public interface PayStatusCallBack {
    void closePay();

    void payFailed();

    void paySuccessful();
}
