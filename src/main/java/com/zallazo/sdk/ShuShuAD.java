/*
 * Ad-tracking plugin that forwards init, login, registration and pay to the ShuShuSDK singleton;
 * init passes the OnlySDK parameters. It reports every method as supported.
 */
package com.zallazo.sdk;

public class ShuShuAD implements IAdTrack {
    @Override
    public void init() {
        ShuShuSDK.getInstance().init(OnlySDK.getInstance().getSDKParams());
    }

    @Override
    public void login(String userId) {
        ShuShuSDK.getInstance().login(userId);
    }


    @Override
    public void reg(String userId) {
        ShuShuSDK.getInstance().reg(userId);
    }


    @Override
    public void pay(PayParams payParams) {
        ShuShuSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
