/*
 * Fallback user plugin whose constructor reports init success at once, so creating it is the whole
 * init. login opens a puid dialog on OnlySDK's context and passes the puid to OnlySDK on success.
 * Every other method does nothing, and showAccountCenter returns false.
 */
package com.zallazo.sdk.impl;

import com.zallazo.sdk.IUser;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.log.Log;

/**
 * The user plugin used when none is configured (simple mode): nothing to start, so init succeeds
 * at once; login is a puid typed into PuidLoginDialog. It supports "login" only.
 */
public class SimpleDefaultUser implements IUser {

    /**
     * Reports success during construction, so the init result reaches OnlySDK before the creator
     * gets the instance back.
     */
    public SimpleDefaultUser() {
        OnlySDK.getInstance().onResult(1, "init success");
    }

    @Override
    public void login() {
        // Uses whatever context OnlySDK holds at the time of the call.
        new PuidLoginDialog(OnlySDK.getInstance().getContext()).callLogin(new PuidLoginDialog.PuidLoginResult() {
            @Override
            public void onPuidLoginSuccess(String puid) {
                OnlySDK.getInstance().onLoginResult(puid);
            }

            @Override
            public void onPuidLoginError() {
                // Errors and cancels are only logged; the game gets no login result for them.
                Log.d("OnlySDK", "puid login error");
            }

            @Override
            public void onPuidLoginCancel() {
                Log.d("OnlySDK", "puid login cancel");
            }
        });
    }

    @Override
    public void loginCustom(String customData) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Exact, case-sensitive match: "login" gives true, but "Login" or "logout" give false,
        // though those methods exist as no-ops.
        return "login".equals(methodName);
    }
}
