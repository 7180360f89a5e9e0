/*
 * User plugin that delegates login, account switching, logout, role reporting and exit to the
 * LingJingSDK singleton. Constructing it runs LingJingSDK.initSDK. Custom login, gift codes,
 * real-name registration, anti-addiction and product queries are empty.
 */
package com.zallazo.sdk;

import android.app.Activity;

import com.zallazo.sdk.utils.Arrays;

public class LingJingUser implements IUser {

    private Activity context;

    /**
     * Names accepted by isSupportMethod; any other name, showAccountCenter included, reports
     * false.
     */
    private String[] supportedMethods = {"login", "logout", "switchLogin", "submitExtraData", "exit"};


    public LingJingUser() {
        LingJingSDK.getInstance().initSDK();
    }


    @Override
    public void login() {
        LingJingSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customData) {

    }

    @Override
    public void switchLogin() {
        LingJingSDK.getInstance().switchAccount();

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        LingJingSDK.getInstance().logout();
    }


    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        LingJingSDK.getInstance().submitData(userExtraData);
    }

    @Override
    public void exit() {
        LingJingSDK.getInstance().exit();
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
        return Arrays.contain(supportedMethods, methodName);
    }
}
