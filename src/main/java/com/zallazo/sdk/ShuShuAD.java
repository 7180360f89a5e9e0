package com.zallazo.sdk;

/**
 * Ad-tracking plugin that delegates to ShuShuSDK. Registration is tracked the same way as login.
 */
public class ShuShuAD implements IAdTrack {
    @Override
    public void init() {
        ShuShuSDK.getInstance().init(OnlySDK.getInstance().getSDKParams());
    }

    @Override
    public void login(String userid) {
        ShuShuSDK.getInstance().login(userid);
    }


    @Override
    public void reg(String userid) {
        ShuShuSDK.getInstance().req(userid);
    }


    @Override
    public void pay(PayParams payParams) {
        ShuShuSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method as supported.
        return true;
    }
}
