/*
 * Game-facing callbacks for init, login with a code and token, account switch, logout, pay
 * results, product queries, generic results and ads.
 */
package com.zallazo.sdk.platform;

import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * The game's callbacks of OnlyPlatform.
 */
public interface OnlyInitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, OToken token);

    void onSwitchAccount(OToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onResult(int code, String msg);

    void onAdResult(int code, String msg);
}
