/*
 * Persists the login token, account name and guide-agreement flag in a private preferences file.
 * Every call fetches that file through InitModule's application context, so InitModule must hold
 * that context first. Missing values read as an empty string or false, and writes use apply, which
 * saves in the background.
 */
package com.drametor.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametor.gamesdk.module.init.InitModule;

/**
 * 本地持久化：登录token、账号、引导同意
 */
public class SharePreferencesCache {
    private static final String NAME = "yw_sdk";

    private static SharedPreferences sp() {
        return InitModule.getInstance().getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getAccount() {
        return sp().getString("account", "");
    }

    public static void setAccount(String account) {
        sp().edit().putString("account", account).apply();
    }

    public static boolean getAgreeGuide() {
        return sp().getBoolean("agree_guide", false);
    }

    public static void setAgreeGuide(boolean agree) {
        sp().edit().putBoolean("agree_guide", agree).apply();
    }
}
