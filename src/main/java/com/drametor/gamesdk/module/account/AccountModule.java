/*
 * Coordinates the account flow. It picks auto-login or the login dialog based on the saved token,
 * persists and caches the result on login, clears it on account switch, and shows the exit
 * confirmation. Network work goes through AccountPresenter, which reports back through IAccountV.
 * The module itself is the default view, and each RequestView reuses its success handling while
 * adding its own failure reporting. Outcomes reach the outside through AccountModuleListener,
 * which may be null, so every notification is guarded. Login dialogs are kept in DialogManagePool
 * under their class names, so onLoginSuccess can close whichever one is open.
 */
package com.drametor.gamesdk.module.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.mvp.AccountPresenter;
import com.drametor.gamesdk.module.account.mvp.IAccountV;
import com.drametor.gamesdk.module.account.view.AutomaticLoginDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;

/**
 * 账号模块：登录弹窗、登录状态、切换账号、退出、实名检测、第三方登录、问卷、心跳
 */
public class AccountModule implements IAccountV {
    private volatile static AccountModule INSTANCE;
    /**
     * The same presenter instance is shared; MandatoryReaNameDialog reaches it through
     * getPresenter.
     */
    private final AccountPresenter mPresenter = new AccountPresenter();
    /**
     * Null until set; each call on it first checks for null.
     */
    private AccountModuleListener mAccountModuleListener;
    /**
     * Set only by showLogin and showLoginDialog; before that, onRequestFailed only logs and shows
     * no toast.
     */
    private Activity mActivity;
    /**
     * Changed only through setLogin.
     */
    private boolean mLogin;
    //切换账号后是否弹出登录框
    private boolean mShowSwitchAccountLogin;

    public static AccountModule getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountModule();
                }
            }
        }
        return INSTANCE;
    }

    public void setAccountModuleListener(AccountModuleListener accountModuleListener) {
        mAccountModuleListener = accountModuleListener;
    }

    public AccountPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * 有保存的token时自动登录，否则弹登录框
     */
    public void showLogin(Activity activity) {
        mActivity = activity;
        // An empty token, such as the one switchAccount stores, leads to the login dialog instead.
        if (!TextUtils.isEmpty(SharePreferencesCache.getToken())) {
            AutomaticLoginDialog dialog = new AutomaticLoginDialog(activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
            // Pooled before showing so a later login success, or another put under the same key,
            // can close it.
            DialogManagePool.getInstance().put(AutomaticLoginDialog.class.getSimpleName(), dialog);
            dialog.show();
        } else {
            showLoginDialog(activity);
        }
    }

    /**
     * 登录框（账号、注册、手机号）
     */
    public void showLoginDialog(Activity activity) {
        mActivity = activity;
        LoginDialog dialog = new LoginDialog(activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
        DialogManagePool.getInstance().put(LoginDialog.class.getSimpleName(), dialog);
        dialog.show();
    }

    /**
     * 登录成功：保存token与账号，关闭登录弹窗，通知渠道
     */
    public void onLoginSuccess(LoginResult loginResult) {
        // Saved before the listener runs so code triggered by it, such as the real-name dialog's
        // getToken, reads the new token.
        SharePreferencesCache.setToken(loginResult.getToken());
        SharePreferencesCache.setAccount(loginResult.getUsername());
        MemoryCache.getInstance().setLoginResult(loginResult);
        // Both dialogs are closed because either one may be open; a key with no dialog is a no-op.
        DialogManagePool.getInstance().dismiss(LoginDialog.class.getSimpleName());
        DialogManagePool.getInstance().dismiss(AutomaticLoginDialog.class.getSimpleName());
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onLoginSuccess(loginResult);
        }
    }

    /**
     * 切换账号：清除保存的token（下次弹登录框）并通知渠道
     */
    public void switchAccount() {
        // Stores an empty string rather than removing the key; showLogin's isEmpty check treats it
        // as no token.
        SharePreferencesCache.setToken("");
        MemoryCache.getInstance().setLoginResult(null);
        // Clears the real-name flag so the new account is not assumed verified before payment.
        MemoryCache.getInstance().setIdCard(false);
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onSwitchAccount();
        }
    }

    /**
     * 退出确认框，确定后通知渠道退出
     */
    public void exit(Activity activity) {
        // This dialog is not put in the pool, so DialogManagePool.destroy does not close it.
        final Dialog dialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
        View view = View.inflate(activity, MappingDerUtil.getResource(activity, "layout", "yw_exit_dialog"), null);
        view.findViewById(MappingDerUtil.getResource(activity, "id", "iv_exit_logo")).setVisibility(ThemeConfig.getExitLogoVis(activity));
        view.findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not told.
                dialog.dismiss();
            }
        });
        view.findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mAccountModuleListener != null) {
                    mAccountModuleListener.onQuit();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void loadCheckRealName(String token, String type) {
        // Passes the module as the view, so results reach onCheckRealNameSuccess or
        // onRequestFailed below.
        mPresenter.loadCheckRealName(token, type, this);
    }

    public void thirdPartyLogin(String type, String loginData) {
        // Success goes through onThirdPartyLoginSuccess to onLoginSuccess. Failure shows the
        // module toast and then reports onLoginFailed. The platform argument is always android.
        mPresenter.loadThirdPartyLogin(type, loginData, "android", new RequestView() {
            @Override
            public void onRequestFailed(int code, int status, String msg) {
                super.onRequestFailed(code, status, msg);
                if (mAccountModuleListener != null) {
                    mAccountModuleListener.onLoginFailed(code, msg);
                }
            }
        });
    }

    public void showQuestionnaire(String activityId, String userId) {
        // Uses the saved token; a failure is toasted and then reported as onQuestionnaireFailed.
        mPresenter.loadGenerateQuestionnaire(SharePreferencesCache.getToken(), activityId, new RequestView() {
            @Override
            public void onRequestFailed(int code, int status, String msg) {
                super.onRequestFailed(code, status, msg);
                if (mAccountModuleListener != null) {
                    mAccountModuleListener.onQuestionnaireFailed(code, msg);
                }
            }
        });
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }

    public boolean isShowSwitchAccountLogin() {
        return mShowSwitchAccountLogin;
    }

    public void setShowSwitchAccountLogin(boolean showSwitchAccountLogin) {
        mShowSwitchAccountLogin = showSwitchAccountLogin;
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        LogUtil.e("账号请求失败 code = %d msg = %s", code, msg);
        // The toast is skipped when no activity has been set or the message is empty; the error is
        // still logged.
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(mActivity, msg);
        }
    }

    @Override
    public void onCheckRealNameSuccess(String type, CheckRealNameResult checkRealNameResult) {
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onCheckRealName(type, checkRealNameResult);
        }
    }

    @Override
    public void onThirdPartyLoginSuccess(LoginResult loginResult) {
        // A third-party login is saved and reported the same way as a normal login.
        onLoginSuccess(loginResult);
    }

    @Override
    public void onChannelRegSuccess(LoginResult loginResult) {
        // A channel registration result is also treated as a completed login.
        onLoginSuccess(loginResult);
    }

    @Override
    public void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult) {
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onQuestionnaireGenerated(generateQuestionnaireResult);
        }
    }

    @Override
    public void onHeartSuccess(ResponseResult<LoginResult> responseResult) {
        if (mAccountModuleListener != null) {
            mAccountModuleListener.onHeart(responseResult);
        }
    }

    /**
     * 单个请求的结果：成功同模块，失败可按请求单独处理
     */
    private class RequestView implements IAccountV {
        @Override
        public void onRequestFailed(int code, int status, String msg) {
            AccountModule.this.onRequestFailed(code, status, msg);
        }

        @Override
        public void onCheckRealNameSuccess(String type, CheckRealNameResult checkRealNameResult) {
            AccountModule.this.onCheckRealNameSuccess(type, checkRealNameResult);
        }

        @Override
        public void onThirdPartyLoginSuccess(LoginResult loginResult) {
            AccountModule.this.onThirdPartyLoginSuccess(loginResult);
        }

        @Override
        public void onChannelRegSuccess(LoginResult loginResult) {
            AccountModule.this.onChannelRegSuccess(loginResult);
        }

        @Override
        public void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult) {
            AccountModule.this.onQuestionnaireGeneratedSuccess(generateQuestionnaireResult);
        }

        @Override
        public void onHeartSuccess(ResponseResult<LoginResult> responseResult) {
            AccountModule.this.onHeartSuccess(responseResult);
        }
    }
}
