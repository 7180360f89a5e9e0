/*
 * Greets the saved account and counts down three seconds, then logs in with the stored token
 * through the account presenter. The user can switch to the full login dialog instead. show starts
 * the timer and dismiss always cancels it, so closing before the countdown ends stops the login.
 * As the auto-login view, the dialog forwards a successful login to AccountModule. On failure it
 * shows the message, clears the stored token unless the code is -1, and falls back to the login
 * dialog.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.IAutoLoginV;

/**
 * 自动登录：倒计时结束后用保存的token登录，可切换账号
 */
public class AutomaticLoginDialog extends Dialog implements IAutoLoginV {
    //倒计时（毫秒）
    private static final long COUNT_DOWN = 3000;
    private final Activity mActivity;
    private final TextView mTvCountDown;
    /**
     * Ticks once per second over the 3000 ms countdown.
     */
    private final CountDownTimer mTimer = new CountDownTimer(COUNT_DOWN, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining time up to whole seconds: 3000 ms gives (3000+999)/1000 = 3,
            // 1001 ms gives 2, and 1 ms gives 1.
            mTvCountDown.setText((millisUntilFinished + 999) / 1000 + "秒后自动登录");
        }

        @Override
        public void onFinish() {
            mTvCountDown.setText("登录中...");
            // Reads the token when the countdown ends, not when the dialog was built.
            AccountModule.getInstance().getPresenter().loadAutoTokenLogin(SharePreferencesCache.getToken(), AutomaticLoginDialog.this);
        }
    };

    public AutomaticLoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "yw_auto_login_dialog"));
        // Back does not close it. The user leaves through the countdown or the switch button.
        setCancelable(false);
        findViewById(id("ll_auto_login")).setBackgroundResource(ThemeConfig.getAutoLoginBackground(activity));
        ImageView logo = findViewById(id("iv_auto_login_logo"));
        logo.setImageResource(ThemeConfig.getTitleBarViewLogo(activity));
        logo.setVisibility(ThemeConfig.getTitleBarViewLogoVis(activity));
        TextView account = findViewById(id("tv_auto_login_account"));
        account.setText(SharePreferencesCache.getAccount() + "，欢迎回来");
        account.setTextColor(ThemeConfig.getAutoLoginAccountTextColor(activity));
        mTvCountDown = findViewById(id("tv_auto_login_countdown"));
        mTvCountDown.setTextColor(ThemeConfig.getAutoLoginCountDownTextColor(activity));
        Button switchAccount = findViewById(id("btn_auto_login_switch"));
        switchAccount.setTextColor(ThemeConfig.getAutoLoginSwitchTextColor(activity));
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss cancels the timer first, so the pending auto login is not sent after the
                // switch.
                dismiss();
                AccountModule.getInstance().showLoginDialog(mActivity);
            }
        });
    }

    private int id(String name) {
        return MappingDerUtil.getResource(mActivity, "id", name);
    }

    @Override
    public void show() {
        // The countdown starts when the dialog is shown, not at construction.
        super.show();
        mTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops onFinish from sending a login for a closed dialog.
        // This covers the switch button and the failure path.
        mTimer.cancel();
        super.dismiss();
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        //token失效：清除并改用登录框（网络错误时保留）
        ToastUtil.show(mActivity, msg);
        // Any code other than -1 empties the stored token, so a later auto login would read an
        // empty string; -1 leaves the token as it was.
        if (code != -1) {
            SharePreferencesCache.setToken("");
        }
        dismiss();
        // The dialog is dismissed, and its timer cancelled, before the login dialog is shown.
        AccountModule.getInstance().showLoginDialog(mActivity);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onTokenLogin(LoginResult loginResult) {
        // Hands the result to AccountModule. The dialog is not dismissed here.
        AccountModule.getInstance().onLoginSuccess(loginResult);
    }
}
