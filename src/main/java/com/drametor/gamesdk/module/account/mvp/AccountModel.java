/*
 * Sends each account operation to the server as one POST through HttpUtil. Every method builds a
 * flat string form from alternating key/value arguments with params and names the class HttpUtil
 * should parse the result into. The caller's listener receives both success and failure.
 * Operations on the signed-in account read the token from SharePreferencesCache at call time
 * instead of taking it as an argument. The heartbeat uses postResponse so the caller gets the
 * whole ResponseResult. The class has no fields and keeps no state between calls.
 */
package com.drametor.gamesdk.module.account.mvp;

import com.drametor.gamesdk.common.bean.Bean;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号接口：每个方法一个YW服务器请求。失败走 onFailure(code, status, msg)。
 */
public class AccountModel {

    /**
     * Pairs the arguments as key, value, key, value. The loop runs only while a full pair remains,
     * so with an odd count the trailing key is dropped: params("a", "1", "b") gives {a=1}. No
     * arguments give an empty map. A repeated key keeps its last value because HashMap.put
     * overwrites.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public void checkRealName(String token, String type, CallBackListener<CheckRealNameResult> listener) {
        HttpUtil.post("/sdk/user/checkRealName", params("token", token, "type", type), CheckRealNameResult.class, listener);
    }

    /**
     * The form field names differ from the parameter names: token goes out as third_token and
     * thirdType as third_type.
     */
    public void loadThirdPartyLogin(String thirdType, String token, String platform, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/thirdLogin", params("third_type", thirdType, "third_token", token, "platform", platform), LoginResult.class, listener);
    }

    /**
     * @param smsLoginType 用途：login、forget、bind、change...
     * @param smsAccount   手机号
     */
    public void loadGetSMSCode(String smsLoginType, String smsAccount, CallBackListener<Bean> listener) {
        // The purpose string goes out unchanged as type. The login dialog passes login, and the
        // profile dialog passes bind or change.
        HttpUtil.post("/sdk/sms/send", params("type", smsLoginType, "phone", smsAccount), Bean.class, listener);
    }

    public void loadUsernameLogin(String username, String password, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/login", params("username", username, "password", password), LoginResult.class, listener);
    }

    public void loadUsernameRegister(String username, String password, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/register", params("username", username, "password", password), LoginResult.class, listener);
    }

    public void loadChannelReg(String token, String channelParam, String channelAppKey, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/channelReg", params("channel_token", token, "channel_param", channelParam, "channel_app_key", channelAppKey), LoginResult.class, listener);
    }

    public void loadRandomRegistration(CallBackListener<LoginResult> listener) {
        // Sends an empty form, so the request carries no user input.
        HttpUtil.post("/sdk/user/randomRegister", params(), LoginResult.class, listener);
    }

    public void loadPhoneLogin(String phone, String smsCode, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/phoneLogin", params("phone", phone, "code", smsCode), LoginResult.class, listener);
    }

    public void loadTokenLogin(String token, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/tokenLogin", params("token", token), LoginResult.class, listener);
    }

    public void loadForgetPassword(String phone, String smsCode, String password, CallBackListener<LoginResult> listener) {
        HttpUtil.post("/sdk/user/forgetPassword", params("phone", phone, "code", smsCode, "password", password), LoginResult.class, listener);
    }

    public void bindPhone(String phone, String smsCode, String password, CallBackListener<LoginResult> listener) {
        // The token comes from SharePreferencesCache when the request is built, not from the
        // caller. changePassword, changePhoneKey, changePhone and the heartbeat below work the
        // same way.
        HttpUtil.post("/sdk/user/bindPhone", params("token", SharePreferencesCache.getToken(), "phone", phone, "code", smsCode, "password", password), LoginResult.class, listener);
    }

    public void changePassword(String oldPassword, String newPassword, CallBackListener<LoginResult> listener) {
        // old_password carries the current password and password carries the new one.
        HttpUtil.post("/sdk/user/changePassword", params("token", SharePreferencesCache.getToken(), "old_password", oldPassword, "password", newPassword), LoginResult.class, listener);
    }

    public void changePhoneKey(String phone, String smsCode, String password, CallBackListener<LoginResult> listener) {
        // First step of changing the phone. The profile dialog keeps the key from this result and
        // passes it to changePhone.
        HttpUtil.post("/sdk/user/changePhoneKey", params("token", SharePreferencesCache.getToken(), "phone", phone, "code", smsCode, "password", password), LoginResult.class, listener);
    }

    public void changePhone(String oldPhone, String oldCode, String key, String phone, String smsCode, CallBackListener<LoginResult> listener) {
        // Second step: resends the old phone and its code together with the key from
        // changePhoneKey, plus the new phone and its code.
        HttpUtil.post("/sdk/user/changePhone", params("token", SharePreferencesCache.getToken(), "old_phone", oldPhone, "old_code", oldCode, "key", key, "phone", phone, "code", smsCode), LoginResult.class, listener);
    }

    public void realName(String realName, String certId, String token, CallBackListener<LoginResult> listener) {
        // Unlike the other profile calls, the token is an argument here; the profile dialog passes
        // the stored one. certId goes out as id_card.
        HttpUtil.post("/sdk/user/realName", params("token", token, "real_name", realName, "id_card", certId), LoginResult.class, listener);
    }

    public void generateQuestionnaire(String token, String questionnaireId, CallBackListener<GenerateQuestionnaireResult> listener) {
        HttpUtil.post("/sdk/questionnaire/generate", params("token", token, "questionnaire_id", questionnaireId), GenerateQuestionnaireResult.class, listener);
    }

    /**
     * 心跳：服务器的返回码也交给调用方（如防沉迷时间到）
     */
    public void loadHeartbeatEvent(String gameId, CallBackListener<ResponseResult<LoginResult>> listener) {
        // postResponse hands the listener the ResponseResult wrapper instead of only the parsed
        // LoginResult.
        HttpUtil.postResponse("/sdk/user/heartbeat", params("token", SharePreferencesCache.getToken()), LoginResult.class, listener);
    }
}
