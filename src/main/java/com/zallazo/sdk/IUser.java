/*
 * User plugin contract covering login variants, account switching, the account center, logout,
 * role data, exit, gift codes, anti-addiction and product queries.
 */
package com.zallazo.sdk;

/**
 * User plugin, type 1.
 */
public interface IUser extends IPlugin {

    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customData);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    void queryProducts();
}
