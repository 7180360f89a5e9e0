/*
 * Forwards each account action from a view to AccountModel and routes the asynchronous answer back
 * to that view. Every load method passes its arguments to one model request together with an
 * anonymous CallBackListener. On failure, that listener hands code, status and message to the
 * view's onRequestFailed. On success, it calls the matching view callback. Most dialog-driven
 * success paths call the view's generic onSuccess() before the result-specific callback, so views
 * can close or reset before handling the result. The presenter stores no view; each call receives
 * its target view, and only the pending callback keeps it.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.Bean;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;

public class AccountPresenter implements IAccountP{

    /**
     * Created once in the constructor and shared by every request from this presenter; it is the
     * presenter's only state, so one presenter can serve several views at the same time.
     */
    private final AccountModel mAccountModel;

    public AccountPresenter(){
        mAccountModel = new AccountModel();
    }

    @Override
    public void loadCheckRealName(String token, String type,IAccountV accountV) {
        // The type argument is captured by the callback and returned in onCheckRealNameSuccess, so
        // the view learns which check a result belongs to without tracking it.
        mAccountModel.checkRealName(token, type, new CallBackListener<CheckRealNameResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                accountV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(CheckRealNameResult checkRealNameResult) {
                accountV.onCheckRealNameSuccess(type,checkRealNameResult);
            }
        });
    }
    @Override
    public void loadThirdPartyLogin(String thirdType,String token,String platform,IAccountV accountV) {
        // Success goes straight to onThirdPartyLoginSuccess with no preceding onSuccess(), unlike
        // the dialog logins further down; thirdType, token and platform reach the model in the
        // same order they arrive.
        mAccountModel.loadThirdPartyLogin(thirdType, token, platform, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                accountV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                accountV.onThirdPartyLoginSuccess(loginResult);
            }
        });
    }
    @Override
    public void loadSMSCode(String smsLoginType,String smsAccount,ILoginDialogV iLoginDialogV) {
        // Both loadSMSCode overloads issue the same model request and differ only in the view that
        // gets the outcome; Java picks the overload from the static type of the view argument. The
        // returned Bean is dropped, so the view learns only that the code was sent.
        mAccountModel.loadGetSMSCode(smsLoginType, smsAccount, new CallBackListener<Bean>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(Bean bean) {
                iLoginDialogV.onGetSmsCodeSuccess();
            }
        });

    }
    @Override
    public void loadSMSCode(String smsLoginType,String smsAccount,IModifyInfoDialogV iModifyInfoDialogV) {
        // Same request as the login-dialog overload, reported to the modify-info dialog; the Bean
        // payload is ignored here too.
        mAccountModel.loadGetSMSCode(smsLoginType, smsAccount, new CallBackListener<Bean>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(Bean bean) {
                iModifyInfoDialogV.onGetSmsCodeSuccess();
            }
        });

    }

    @Override
    public void loadUsernameLogin(String username, String password,ILoginDialogV iLoginDialogV) {
        mAccountModel.loadUsernameLogin(username, password, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // onSuccess() runs before onLogin; the flag passed is true here, while the
                // registration path below passes false to addRegistration, so views can tell a
                // login from a fresh account.
                iLoginDialogV.onSuccess();
                iLoginDialogV.onLogin(loginResult,true);
            }
        });

    }
    @Override
    public void loadUsernameRegister(String username, String password,ILoginDialogV iLoginDialogV) {
        mAccountModel.loadUsernameRegister(username, password, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Registration also answers with a LoginResult, and it goes to addRegistration
                // with the flag false.
                iLoginDialogV.onSuccess();
                iLoginDialogV.addRegistration(loginResult,false);
            }
        });

    }
    @Override
    public void loadChannelReg(String token, String channelParam,String channelAppKey,IAccountV iAccountV) {
        // The channel token, parameter and app key pass through unchanged; success reaches
        // onChannelRegSuccess with no generic onSuccess() first.
        mAccountModel.loadChannelReg(token, channelParam, channelAppKey, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iAccountV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iAccountV.onChannelRegSuccess(loginResult);
            }
        });

    }

    @Override
    public void loadRandomRegistration( ILoginDialogV iLoginDialogV) {
        // Takes no user input; the model call receives only the callback, and the resulting
        // account arrives through addRandomRegistration after onSuccess().
        mAccountModel.loadRandomRegistration(new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iLoginDialogV.onSuccess();
                iLoginDialogV.addRandomRegistration(loginResult);
            }
        });

    }
    @Override
    public void loadPhoneCodeLogin(String phone, String smsCode,ILoginDialogV iLoginDialogV) {
        // The presenter method name says code login, but the model method called is
        // loadPhoneLogin; the result is delivered through addPhoneLogin.
        mAccountModel.loadPhoneLogin(phone, smsCode, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iLoginDialogV.onSuccess();
                iLoginDialogV.addPhoneLogin(loginResult);
            }
        });

    }
    @Override
    public void loadTokenLogin(String token,ILoginDialogV iLoginDialogV) {
        // Uses the same model request as loadAutoTokenLogin below; the two differ only in whether
        // a login dialog or an auto-login view receives onSuccess() and onTokenLogin.
        mAccountModel.loadTokenLogin(token, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iLoginDialogV.onSuccess();
                iLoginDialogV.onTokenLogin(loginResult);
            }
        });

    }
    @Override
    public void loadAutoTokenLogin(String token,IAutoLoginV iAutoLoginV) {
        // Identical request to loadTokenLogin, reported to an IAutoLoginV so a token login can run
        // without the login dialog.
        mAccountModel.loadTokenLogin(token, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iAutoLoginV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iAutoLoginV.onSuccess();
                iAutoLoginV.onTokenLogin(loginResult);
            }
        });
    }
    @Override
    public void loadForgetPassword(String phone, String smsCode, String password,ILoginDialogV iLoginDialogV) {
        // A password reset answers with a LoginResult, passed to onForgetPassword after
        // onSuccess().
        mAccountModel.loadForgetPassword(phone, smsCode, password, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iLoginDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iLoginDialogV.onSuccess();
                iLoginDialogV.onForgetPassword(loginResult);
            }
        });
    }
    @Override
    public void loadBindPhone(String phone, String smsCode, String password,IModifyInfoDialogV iModifyInfoDialogV) {
        // Phone binding needs phone, SMS code and password together; its LoginResult goes to
        // onBindPhoneSuccess.
        mAccountModel.bindPhone(phone, smsCode, password, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iModifyInfoDialogV.onSuccess();
                iModifyInfoDialogV.onBindPhoneSuccess(loginResult);
            }
        });

    }
    @Override
    public void loadChangePassword(String oldPassword, String newPassword,IModifyInfoDialogV iModifyInfoDialogV) {
        // Old and new password go to the model as given; nothing here compares or checks them.
        mAccountModel.changePassword(oldPassword, newPassword, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iModifyInfoDialogV.onSuccess();
                iModifyInfoDialogV.onChangePasswordSuccess(loginResult);
            }
        });
    }
    @Override
    public void loadChangePhoneKey(String phone, String smsCode, String password,IModifyInfoDialogV iModifyInfoDialogV) {
        // The result delivered to onGetChangePhoneKeySuccess is the response from which the view
        // can take the key argument that loadChangePhone requires.
        mAccountModel.changePhoneKey(phone, smsCode, password, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iModifyInfoDialogV.onSuccess();
                iModifyInfoDialogV.onGetChangePhoneKeySuccess(loginResult);
            }
        });

    }
    @Override
    public void loadChangePhone(String oldPhone,String oldCode,String key,String phone, String smsCode,IModifyInfoDialogV iModifyInfoDialogV) {
        // Needs the old phone with its code, the key and the new phone with its code. On success
        // only onSuccess() is called; the LoginResult is not passed on.
        mAccountModel.changePhone(oldPhone,oldCode,key,phone, smsCode, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iModifyInfoDialogV.onSuccess();
            }
        });

    }
    @Override
    public void loadRealName(String realName, String certId ,String token,IModifyInfoDialogV iModifyInfoDialogV) {
        // Real name, certificate id and token are forwarded in that order; the result reaches
        // onRealNameSuccess.
        mAccountModel.realName(realName, certId,token, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iModifyInfoDialogV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                iModifyInfoDialogV.onSuccess();
                iModifyInfoDialogV.onRealNameSuccess(loginResult);
            }
        });

    }
    @Override
    public void loadGenerateQuestionnaire(String token,String questionnaireId,IAccountV iAccountV) {
        // The generated questionnaire result goes to onQuestionnaireGeneratedSuccess unchanged.
        mAccountModel.generateQuestionnaire(token, questionnaireId, new CallBackListener<GenerateQuestionnaireResult>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iAccountV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(GenerateQuestionnaireResult generateQuestionnaireResult) {
                iAccountV.onQuestionnaireGeneratedSuccess(generateQuestionnaireResult);
            }
        });

    }
    @Override
    public void loadHeartbeatEvent(String gameId,IAccountV iAccountV) {
        // The listener is typed on the ResponseResult wrapper, so onHeartSuccess receives the
        // whole response envelope rather than an unwrapped LoginResult.
        mAccountModel.loadHeartbeatEvent(gameId, new CallBackListener<ResponseResult<LoginResult>>() {
            @Override
            public void onFailure(int code, int status, String msg) {
                iAccountV.onRequestFailed(code, status, msg);
            }

            @Override
            public void onSuccess(ResponseResult<LoginResult> responseResult) {
                iAccountV.onHeartSuccess(responseResult);
            }
        });

    }
}
