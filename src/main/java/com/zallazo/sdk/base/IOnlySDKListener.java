/*
 * Listener contract for SDK events: generic results, login and auth results, account switches with
 * or without a payload, logout, real-name checks, product queries and ads.
 */
package com.zallazo.sdk.base;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * What OnlySDK tells its listeners (OnlyPlatform registers one).
 */
public interface IOnlySDKListener {

    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onAuthResult(OToken authResult);

    void onRealNameCallBack(int errorCode, int age, String msg);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onAdResult(int code, String msg);
}
