/*
 * Shows the account and password from a one-tap registration and completes the login only when the
 * user taps enter. The dialog cannot be cancelled, so that button is the only way forward.
 */
package com.drametor.gamesdk.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.module.account.AccountModule;

/**
 * 一键注册后展示账号密码（提示截图保存），进入游戏即完成登录
 */
public class ScreenshotShowDialog extends Dialog {
    private final Activity mActivity;

    public ScreenshotShowDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
        // The layout is set in the constructor so show can find its views.
        setContentView(MappingDerUtil.getResource(activity, "layout", "yw_screenshot_dialog"));
        setCancelable(false);
    }

    public void show(final LoginResult loginResult) {
        ((TextView) findViewById(id("tv_screenshot_account"))).setText("账号：" + loginResult.getUsername());
        ((TextView) findViewById(id("tv_screenshot_password"))).setText("密码：" + loginResult.getPassword());
        View enter = findViewById(id("btn_screenshot_enter"));
        enter.setBackground(ThemeConfig.getConfirmButtonBackground(mActivity));
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses itself, then saves and reports the login through
                // AccountModule.onLoginSuccess.
                dismiss();
                AccountModule.getInstance().onLoginSuccess(loginResult);
            }
        });
        show();
    }

    private int id(String name) {
        return MappingDerUtil.getResource(mActivity, "id", name);
    }
}
