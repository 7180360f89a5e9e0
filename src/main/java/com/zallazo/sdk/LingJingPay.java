/*
 * Payment plugin that forwards each pay request to the LingJingSDK singleton and reports every
 * method as supported.
 */
package com.zallazo.sdk;

public class LingJingPay implements IPay {

    @Override
    public void pay(PayParams payItem) {
        LingJingSDK.getInstance().pay(payItem);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
