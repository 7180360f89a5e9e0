/*
 * Login dialog with two pages, username and password or phone and SMS code, switched by tabs. Each
 * action shows the shared loading indicator and sends one request through the module's presenter.
 * The request uses trimmed field text and passes the dialog itself as the view. Results come back
 * through ILoginDialogV. Failures close the indicator and show the message. Successful logins and
 * registrations go to AccountModule.onLoginSuccess. One-tap registration first shows the new
 * credentials in a separate dialog. A password reset returns to the account page with the username
 * filled in.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.dialog.ScreenshotShowDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.AccountPresenter;
import com.drametor.gamesdk.module.account.mvp.ILoginDialogV;

/**
 * 登录弹窗：账号登录、注册、一键注册、手机验证码登录、找回密码
 */
public class LoginDialog extends Dialog implements ILoginDialogV {
    private final Activity mActivity;
    /**
     * Fetched once from AccountModule when the dialog is built.
     */
    private final AccountPresenter mPresenter = AccountModule.getInstance().getPresenter();
    private final EditText mEtAccount;
    private final EditText mEtPassword;
    private final EditText mEtPhone;
    private final EditText mEtCode;
    private final EditText mEtNewPassword;
    private final View mLlAccount;
    private final View mLlPhone;

    public LoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "yw_login_dialog"));
        // Back does not close the dialog.
        setCancelable(false);
        mEtAccount = find("et_account");
        mEtPassword = find("et_password");
        mEtPhone = find("et_phone");
        mEtCode = find("et_code");
        mEtNewPassword = find("et_new_password");
        mLlAccount = find("ll_account");
        mLlPhone = find("ll_phone");
        //主题
        ImageView logo = find("iv_login_logo");
        logo.setImageResource(ThemeConfig.getTitleBarViewLogo(activity));
        logo.setVisibility(ThemeConfig.getTitleBarViewLogoVis(activity));
        ThemeConfig.setTitleBarViewLogoSize(activity, logo);
        ((TextView) find("tv_login_title")).setTextColor(ThemeConfig.getTitleBarViewTitleColor(activity));
        ((TextView) find("tv_tab_account")).setTextColor(ThemeConfig.getAccountLoginClickTextColor(activity));
        ((TextView) find("tv_tab_phone")).setTextColor(ThemeConfig.getAccountLoginClickTextColor(activity));
        ((TextView) find("tv_register")).setTextColor(ThemeConfig.getLoginClickTextColor(activity));
        ((TextView) find("tv_random_register")).setTextColor(ThemeConfig.getLoginClickTextColor(activity));
        ((TextView) find("tv_forget_password")).setTextColor(ThemeConfig.getLoginClickTextColor(activity));
        find("btn_login").setBackground(ThemeConfig.getConfirmButtonBackground(activity));
        find("btn_phone_login").setBackground(ThemeConfig.getConfirmButtonBackground(activity));
        // Opens on the account page.
        showAccountPage(true);

        onClick("tv_tab_account", new Runnable() {
            @Override
            public void run() {
                showAccountPage(true);
            }
        });
        onClick("tv_tab_phone", new Runnable() {
            @Override
            public void run() {
                showAccountPage(false);
            }
        });
        onClick("btn_login", new Runnable() {
            @Override
            public void run() {
                loading();
                mPresenter.loadUsernameLogin(text(mEtAccount), text(mEtPassword), LoginDialog.this);
            }
        });
        onClick("tv_register", new Runnable() {
            @Override
            public void run() {
                loading();
                // Registration reuses the same two fields as username login.
                mPresenter.loadUsernameRegister(text(mEtAccount), text(mEtPassword), LoginDialog.this);
            }
        });
        onClick("tv_random_register", new Runnable() {
            @Override
            public void run() {
                loading();
                mPresenter.loadRandomRegistration(LoginDialog.this);
            }
        });
        onClick("btn_get_code", new Runnable() {
            @Override
            public void run() {
                loading();
                // Sends purpose login with the phone field. The code the user receives goes into
                // the code field.
                mPresenter.loadSMSCode("login", text(mEtPhone), LoginDialog.this);
            }
        });
        onClick("btn_phone_login", new Runnable() {
            @Override
            public void run() {
                loading();
                mPresenter.loadPhoneCodeLogin(text(mEtPhone), text(mEtCode), LoginDialog.this);
            }
        });
        onClick("tv_forget_password", new Runnable() {
            @Override
            public void run() {
                loading();
                // Forgot password reads the phone, code and new-password fields, not the account
                // fields.
                mPresenter.loadForgetPassword(text(mEtPhone), text(mEtCode), text(mEtNewPassword), LoginDialog.this);
            }
        });
    }

    /**
     * Generic so callers can assign the result to any View subtype without a cast. A wrong type
     * fails at the assignment with ClassCastException.
     */
    private <T extends View> T find(String name) {
        return findViewById(MappingDerUtil.getResource(mActivity, "id", name));
    }

    /**
     * Wraps a Runnable in a click listener, so each button's action is a single statement.
     */
    private void onClick(String name, final Runnable action) {
        find(name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /**
     * Trims spaces at both ends, so a field of only spaces sends an empty string.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Shows the pool's shared loading dialog. onRequestFailed, onGetSmsCodeSuccess and onSuccess
     * close it.
     */
    private void loading() {
        DialogManagePool.getInstance().showLoadingDialog(mActivity);
    }

    /**
     * Hides the other page with GONE so it takes no space, and marks the matching tab as selected
     * so its selected-state styling applies.
     */
    private void showAccountPage(boolean account) {
        mLlAccount.setVisibility(account ? View.VISIBLE : View.GONE);
        mLlPhone.setVisibility(account ? View.GONE : View.VISIBLE);
        find("tv_tab_account").setSelected(account);
        find("tv_tab_phone").setSelected(!account);
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        // Closes the indicator before showing the message. The dialog stays open for another
        // attempt.
        DialogManagePool.getInstance().dismissLoadingDialog();
        ToastUtil.show(mActivity, msg);
    }

    @Override
    public void onGetSmsCodeSuccess() {
        DialogManagePool.getInstance().dismissLoadingDialog();
        ToastUtil.show(mActivity, "验证码已发送");
    }

    @Override
    public void onSuccess() {
        DialogManagePool.getInstance().dismissLoadingDialog();
    }

    @Override
    public void onLogin(LoginResult loginResult, boolean isLogin) {
        // Forwards the result to AccountModule.onLoginSuccess, as the registration, phone and
        // token login callbacks below also do.
        AccountModule.getInstance().onLoginSuccess(loginResult);
    }

    @Override
    public void addRegistration(LoginResult loginResult, boolean isLogin) {
        AccountModule.getInstance().onLoginSuccess(loginResult);
    }

    /**
     * 一键注册：先展示账号密码，进入游戏后完成登录
     */
    @Override
    public void addRandomRegistration(LoginResult loginResult) {
        // The credential dialog is registered in the pool under its class simple name before it is
        // shown.
        ScreenshotShowDialog dialog = new ScreenshotShowDialog(mActivity, MappingDerUtil.getResource(mActivity, "style", "yw_common_dialog"));
        DialogManagePool.getInstance().put(ScreenshotShowDialog.class.getSimpleName(), dialog);
        dialog.show(loginResult);
    }

    @Override
    public void addPhoneLogin(LoginResult loginResult) {
        AccountModule.getInstance().onLoginSuccess(loginResult);
    }

    @Override
    public void onTokenLogin(LoginResult loginResult) {
        AccountModule.getInstance().onLoginSuccess(loginResult);
    }

    /**
     * 找回密码成功：回到账号页，填好账号
     */
    @Override
    public void onForgetPassword(LoginResult loginResult) {
        ToastUtil.show(mActivity, "密码已重置，请用新密码登录");
        // loginResult must not be null here. Its username replaces whatever was typed, and the
        // password field is cleared.
        mEtAccount.setText(loginResult.getUsername());
        mEtPassword.setText("");
        showAccountPage(true);
    }
}
