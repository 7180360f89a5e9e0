/*
 * Presenter contract for account requests. Each method starts one request and reports the outcome
 * to the view passed in the same call, so results go back to whichever dialog or module view
 * asked. loadSMSCode is overloaded on the view type so that both the login dialog and the profile
 * dialog can request codes.
 */
package com.drametor.gamesdk.module.account.mvp;

/**
 * 账号请求（presenter）
 */
public interface IAccountP {
    void loadCheckRealName(String token, String type, IAccountV accountV);

    void loadThirdPartyLogin(String thirdType, String token, String platform, IAccountV accountV);

    void loadSMSCode(String smsLoginType, String smsAccount, ILoginDialogV iLoginDialogV);

    void loadSMSCode(String smsLoginType, String smsAccount, IModifyInfoDialogV iModifyInfoDialogV);

    void loadUsernameLogin(String username, String password, ILoginDialogV iLoginDialogV);

    void loadUsernameRegister(String username, String password, ILoginDialogV iLoginDialogV);

    void loadChannelReg(String token, String channelParam, String channelAppKey, IAccountV iAccountV);

    void loadRandomRegistration(ILoginDialogV iLoginDialogV);

    void loadPhoneCodeLogin(String phone, String smsCode, ILoginDialogV iLoginDialogV);

    void loadTokenLogin(String token, ILoginDialogV iLoginDialogV);

    /**
     * The same token login as loadTokenLogin, but it reports to the auto-login dialog. On failure
     * that dialog shows the login dialog.
     */
    void loadAutoTokenLogin(String token, IAutoLoginV iAutoLoginV);

    void loadForgetPassword(String phone, String smsCode, String password, ILoginDialogV iLoginDialogV);

    void loadBindPhone(String phone, String smsCode, String password, IModifyInfoDialogV iModifyInfoDialogV);

    void loadChangePassword(String oldPassword, String newPassword, IModifyInfoDialogV iModifyInfoDialogV);

    /**
     * First step of a phone change. The profile dialog passes an empty password here and keeps the
     * returned key for loadChangePhone.
     */
    void loadChangePhoneKey(String phone, String smsCode, String password, IModifyInfoDialogV iModifyInfoDialogV);

    void loadChangePhone(String oldPhone, String oldCode, String key, String phone, String smsCode, IModifyInfoDialogV iModifyInfoDialogV);

    void loadRealName(String realName, String certId, String token, IModifyInfoDialogV iModifyInfoDialogV);

    void loadGenerateQuestionnaire(String token, String questionnaireId, IAccountV iAccountV);

    void loadHeartbeatEvent(String gameId, IAccountV iAccountV);
}
