/*
 * Holds the game project's listeners and turns the results of the init, account and pay modules
 * into calls on those listeners and on abstract onSub* hooks that each concrete channel supplies.
 * init and login store the activity and listener, register mAccountModuleListener with
 * AccountModule and pass the activity on to BaseChannelInit and BaseChannelAccount; pay and
 * showQuestionnaire only store their callbacks, which the module listeners read later. For account
 * events the project listener is called before the hook; for pay events the hook runs first and
 * then the project callback. showMessage gives subclasses a retry dialog that replaces any one
 * still showing.
 */
package com.drametor.gamesdk.channel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.channel.Channel;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.AccountModuleListener;
import com.drametor.gamesdk.module.account.view.QuestionnaireDialog;
import com.drametor.gamesdk.module.pay.PayModuleListener;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * 渠道基类：保存项目层的监听，把各模块的结果转成项目回调和子类的 onSub* 动作
 */
public abstract class BaseChannel extends Channel {
    //项目初始化回调
    protected CallBackListener mProjectInitListener;
    //项目登录回调
    protected AccountListener<String> mProjectLoginListener;
    //项目支付回调
    protected PayStatusCallBack mProjectPayStatusCallBack;
    //项目问卷回调
    protected SDKQuestionnaireCallback mProjectQuestionnaireCallback;
    //网络提示框
    protected Dialog mMessageDialog;

    /**
     * 初始化模块结果
     */
    protected CallBackListener<GameConfigResult> mInitModuleListener = new CallBackListener<GameConfigResult>() {
        // Config loaded: the result goes straight to the subclass; no project listener is called
        // here.
        @Override
        public void onSuccess(GameConfigResult gameConfigResult) {
            onSubModuleInitSuccess(gameConfigResult);
        }

        @Override
        public void onFailure(int code, String msg) {
            // Failure code and message pass to the subclass unchanged.
            onSubGetConfigFailed(code, msg);
        }
    };

    /**
     * 账号模块结果
     */
    protected AccountModuleListener mAccountModuleListener = new AccountModuleListener() {
        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            // Each project call is guarded for null because mProjectLoginListener is only set by
            // login; the onSub hook still runs either way.
            if (mProjectLoginListener != null) {
                // Only the token reaches the project; the full LoginResult goes to the subclass
                // below.
                mProjectLoginListener.onSuccess(loginResult.getToken());
            }
            onSubLoginSuccess(loginResult);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            if (mProjectLoginListener != null) {
                mProjectLoginListener.onFailure(code, msg);
            }
            // The subclass gets only the message; the code goes to the project listener alone.
            onSubLoginFailed(msg);
        }

        @Override
        public void onSwitchAccount() {
            if (mProjectLoginListener != null) {
                mProjectLoginListener.onSwitchAccount();
            }
            onSubSwitchAccount();
        }

        @Override
        public void onQuit() {
            // Quit has no onSub hook; only the project listener hears of it.
            if (mProjectLoginListener != null) {
                mProjectLoginListener.quit();
            }
        }

        @Override
        public void onHeart(ResponseResult<LoginResult> responseResult) {
            // Heartbeat results go only to the subclass, not to the project.
            onSubHeart(responseResult);
        }

        @Override
        public void onCheckRealName(String type, CheckRealNameResult checkRealNameResult) {
            onSubCheckRealName(type, checkRealNameResult);
        }

        @Override
        public void onQuestionnaireGenerated(GenerateQuestionnaireResult generateQuestionnaireResult) {
            // A new dialog is built for each generated questionnaire, styled with yw_common_dialog
            // looked up by name, and handed the stored project callback, which is null if
            // showQuestionnaire was never called.
            new QuestionnaireDialog(mActivity, MappingDerUtil.getResource(mActivity, "style", "yw_common_dialog"))
                    .show(generateQuestionnaireResult, mProjectQuestionnaireCallback);
        }

        @Override
        public void onQuestionnaireFailed(int code, String msg) {
            if (mProjectQuestionnaireCallback != null) {
                // On failure no dialog is built; the project is only told the questionnaire could
                // not be shown.
                mProjectQuestionnaireCallback.onQuestionnaireShowFail();
            }
        }
    };

    /**
     * 支付模块结果：已支付 -> paySuccessful，未支付或失败 -> payFailed，关闭 -> closePay
     */
    protected PayModuleListener mPayModuleListener = new PayModuleListener() {
        @Override
        public void onCreateOrderSuccess(CreateOrderResult createOrderResult) {
            // A created order does not tell the project anything yet; the project hears of success
            // only after an order status check succeeds.
            onSubCreateOrderSuccess(createOrderResult);
        }

        @Override
        public void onCreateOrderFailed(int code, String msg) {
            // Order creation failure reaches the project as a failed payment, after the subclass
            // has handled it.
            onSubCreateOrderFailed(code, msg);
            if (mProjectPayStatusCallBack != null) {
                mProjectPayStatusCallBack.payFailed();
            }
        }

        @Override
        public void onCheckOrderStatusSuccess(OrderStatusResult orderStatusResult) {
            // The status value is not inspected here; paySuccessful follows the subclass hook on
            // every call of this method.
            onSubCheckOrderStatusSuccess(orderStatusResult);
            if (mProjectPayStatusCallBack != null) {
                mProjectPayStatusCallBack.paySuccessful();
            }
        }

        @Override
        public void onCheckOrderStatusFailed() {
            onSubCheckOrderStatusFailed();
            if (mProjectPayStatusCallBack != null) {
                mProjectPayStatusCallBack.payFailed();
            }
        }

        @Override
        public void onPayClose() {
            // Closing the pay view maps to closePay, kept apart from payFailed.
            onSubPayClose();
            if (mProjectPayStatusCallBack != null) {
                mProjectPayStatusCallBack.closePay();
            }
        }
    };

    /**
     * 保存项目回调
     */
    @Override
    public void init(Activity activity, String gameId, String key, String gameVersion, CallBackListener callBackListener) {
        // Stores the activity used by showMessage and the questionnaire dialog, and the raw init
        // listener, which is also passed on to BaseChannelInit.
        mActivity = activity;
        mProjectInitListener = callBackListener;
        // Registering the account listener here and again in login means AccountModule reports to
        // this channel whichever of the two ran first.
        AccountModule.getInstance().setAccountModuleListener(mAccountModuleListener);
        BaseChannelInit.getInstance().init(activity, callBackListener);
        // mProjectLoginListener is whatever login last stored; before any login it is null, so
        // BaseChannelAccount holds no project listener until login calls its init again.
        BaseChannelAccount.getInstance().init(activity, mProjectLoginListener);
    }

    @Override
    public void login(Activity activity, AccountListener<String> callBackListener) {
        mActivity = activity;
        mProjectLoginListener = callBackListener;
        AccountModule.getInstance().setAccountModuleListener(mAccountModuleListener);
        // Re-initialises BaseChannelAccount with the new listener, replacing the one set during
        // init.
        BaseChannelAccount.getInstance().init(activity, callBackListener);
    }

    @Override
    public void switchAccountLogin() {
        // Switching and its visibility flag go straight to AccountModule; the channel keeps no
        // state for them.
        AccountModule.getInstance().switchAccount();
    }

    @Override
    public void setShowSwitchAccountLogin(boolean isShowSwitchLogin) {
        AccountModule.getInstance().setShowSwitchAccountLogin(isShowSwitchLogin);
    }

    @Override
    public void pay(String cpOrderId, String money, String productId, String productName, String roleId, String roleName,
                    String serverId, String serverName, int roleLevel, String extra, PayStatusCallBack callBack) {
        // Stores the callback mPayModuleListener reports to; a later pay replaces it, so only the
        // latest purchase is told of results.
        mProjectPayStatusCallBack = callBack;
    }

    @Override
    public void showQuestionnaire(String activityId, String userId, SDKQuestionnaireCallback sdkQuestionnaireCallback) {
        // Stores the callback used by onQuestionnaireGenerated and onQuestionnaireFailed; later
        // calls replace it.
        mProjectQuestionnaireCallback = sdkQuestionnaireCallback;
    }

    /**
     * 提示框（可在任意线程调用），点击按钮交给 callback
     */
    protected void showMessage(final String msg, final ViewOnClickCallback callback) {
        // Posting to the UI thread lets callers on any thread use this; mActivity must already be
        // set by init or login.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one message dialog is kept: one still showing is dismissed before the new
                // one is built, so repeated failures do not stack dialogs.
                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                    mMessageDialog.dismiss();
                }
                mMessageDialog = new AlertDialog.Builder(mActivity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry button is the only button and the dialog cannot be
                                // cancelled, so tapping it, which also closes the dialog, is the
                                // only way out.
                                callback.onClick();
                            }
                        })
                        .create();
                mMessageDialog.show();
            }
        });
    }

    /**
     * Called with the module's config once init succeeds; the subclass decides what follows.
     */
    public abstract void onSubModuleInitSuccess(GameConfigResult gameConfigResult);

    public abstract void onSubGetConfigFailed(int responseCode, String responseMsg);

    /**
     * Receives the full LoginResult after the project has already received its token.
     */
    public abstract void onSubLoginSuccess(LoginResult loginResult);

    public abstract void onSubLoginFailed(String msg);

    public abstract void onSubSwitchAccount();

    public abstract void onSubHeart(ResponseResult<LoginResult> responseResult);

    public abstract void onSubCheckRealName(String type, CheckRealNameResult checkRealNameResult);

    /**
     * Pay hooks run before the project callback, so a subclass can act on the order first.
     */
    public abstract void onSubCreateOrderSuccess(CreateOrderResult createOrderResult);

    public abstract void onSubCreateOrderFailed(int code, String msg);

    public abstract void onSubCheckOrderStatusSuccess(OrderStatusResult orderStatusResult);

    public abstract void onSubCheckOrderStatusFailed();

    public abstract void onSubPayClose();
}
