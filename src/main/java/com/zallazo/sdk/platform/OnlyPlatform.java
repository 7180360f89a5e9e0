/*
 * Gives the game one entry point to the SDK: each public call posts the matching OnlySDK, OnlyUser
 * or OnlyPay action through runOnMainThread, and results come back through a single
 * OnlyInitListener. init must be called first, because it installs the IOnlySDKListener that turns
 * SDK events into numbered callbacks and then starts OnlySDK. Two fields carry state between calls
 * and those events. payData is set by pay and read by the payment-result cases to feed the ad
 * trackers. isSwitchAccount is set by the login or switch notice and read in onAuthResult to
 * choose which callback gets the token. A successful authentication also starts OnlineTimeReport.
 */
package com.zallazo.sdk.platform;

import android.app.Activity;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.analytics.ODAgent;
import com.zallazo.sdk.base.IOnlySDKListener;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.online.OnlineTimeReport;
import com.zallazo.sdk.plugin.OnlyAdLog;
import com.zallazo.sdk.plugin.OnlyAdTrack;
import com.zallazo.sdk.plugin.OnlyPay;
import com.zallazo.sdk.plugin.OnlyUser;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

import org.json.JSONObject;

/**
 * OnlyPlatform接口
 */
public class OnlyPlatform {
    private static OnlyPlatform instance;
    /**
     * Set by the onLoginResult or onSwitchAccount(String) notice that comes before onAuthResult;
     * it decides whether the token goes to onSwitchAccount or onLoginResult.
     */
    private boolean isSwitchAccount = false;
    /**
     * Holds the PayParams of the most recent pay call; each call replaces it, so the ad reports
     * for any payment result use the latest request.
     */
    private PayParams payData;

    public String getH5gameUrl() {
        return h5gameUrl;
    }

    public void setH5gameUrl(String h5gameUrl) {
        this.h5gameUrl = h5gameUrl;
    }

    private String h5gameUrl;


    private OnlyPlatform() {

    }

    public static OnlyPlatform getInstance() {
        if (instance == null) {
            instance = new OnlyPlatform();
        }
        return instance;
    }

    /**
     * SDK初始化接口
     *
     * @param context  Android应用程序上下文，Activity
     * @param callback SDK回调接口，OnlyInitListener
     */
    public void init(final Activity context, final OnlyInitListener callback) {
        // Without a callback, no listener is installed and the SDK is not started.
        if (callback == null) {
            Log.d("OnlySDK", "OnlyInitListener must be not null.");
            return;
        }
        try {
            // The listener is registered before OnlySDK.init so that any result the SDK reports
            // during init or onCreate already has a receiver.
            OnlySDK.getInstance().setSDKListener(new IOnlySDKListener() {
                @Override
                public void onResult(final int code, final String msg) {
                    Log.d("OnlySDK", "onResult.code:" + code + ";msg:" + msg);
                    // Every coded result is re-posted to the main thread before it reaches the
                    // game callback.
                    OnlySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (code) {
                                case 1:// 初始化成功
                                {
                                    callback.onInitResult(1, msg);
                                }
                                break;

                                case 2:// 初始化失败
                                {
                                    callback.onInitResult(2, msg);
                                }
                                break;

                                case 10:// 支付成功
                                {
                                    // This log has its own try because payData may be null here,
                                    // and a failed log must not skip the ad reports or the
                                    // callback below.
                                    try {
                                        Log.e("OnlySDK", OnlyPlatform.getInstance().payData.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // 支付成功,上报广告统计
                                        if (OnlyPlatform.getInstance().payData != null) {
                                            OnlyAdTrack.getInstance().pay(OnlyPlatform.getInstance().payData);
                                            OnlyAdLog.getInstance().pay(OnlyPlatform.getInstance().payData, true);
                                        } else {
                                            Log.e("OnlySDK", " pay success ,payData null");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    callback.onPayResult(10, msg); // 支付成功,返回到CP
                                }
                                break;

                                case 11:// 支付取消
                                {
                                    try {
                                        if (OnlyPlatform.getInstance().payData != null) {
                                            // The false flag records the payment as not completed
                                            // in the ad log; the failure case below does the same.
                                            OnlyAdLog.getInstance().pay(OnlyPlatform.getInstance().payData, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.onPayResult(11, msg);// 支付取消,返回到CP
                                }
                                break;

                                case 33:// 支付失败
                                {
                                    if (OnlyPlatform.getInstance().payData != null) {
                                        OnlyAdLog.getInstance().pay(OnlyPlatform.getInstance().payData, false);
                                    }
                                    callback.onPayResult(33, msg);
                                }
                                break;

                                // Codes 34 and 35 reach the game unchanged, with no ad reporting.
                                case 35:
                                {
                                    callback.onPayResult(35, msg);
                                }
                                break;

                                case 34:
                                {
                                    callback.onPayResult(34, msg);
                                }
                                break;

                                case 5:// 登录失败
                                {
                                    // This path carries no token from the SDK, so a placeholder
                                    // OToken is built to fit onLoginResult.
                                    callback.onLoginResult(5, new OToken("login failed", "未知"));
                                }
                                break;
                                default:
                                    // Any code not listed above, including 27 and 28, goes to the
                                    // generic onResult.
                                    callback.onResult(code, msg);
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onLogout() {
                    OnlySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogout();
                        }
                    });
                }

                @Override
                public void onSwitchAccount() {
                    OnlySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A switch notice without a result reaches the game as a logout, the
                            // same as onLogout above.
                            callback.onLogout();
                        }
                    });
                }


                @Override
                public void onLoginResult(String result) {
                    Log.e("OnlySDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("OnlySDK", result);
                    // Only records which kind of login happened; the game is told from
                    // onAuthResult.
                    isSwitchAccount = false;
                }

                @Override
                public void onSwitchAccount(String result) {
                    Log.d("OnlySDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("OnlySDK", result);
                    isSwitchAccount = true;
                }

                @Override
                public void onAuthResult(final OToken authResult) {
                    OnlySDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSwitchAccount) {
                                // A failed switch authentication is only logged, and no callback
                                // reaches the game.
                                if (authResult.isSuc()) {
                                    callback.onSwitchAccount(authResult);

                                    // 登录后，开始上报
                                    OnlineTimeReport.getInstance().startReport();
                                } else {
                                    Log.e("OnlySDK","switch account auth failed.");
                                }
                            } else {
                                if (authResult.isSuc()) {
                                    // Code 4 marks success and 5 marks failure, the same 5 the
                                    // SDK's own login failure uses.
                                    callback.onLoginResult(4, authResult);
                                    // 登录后，开始上报
                                    OnlineTimeReport.getInstance().startReport();
                                } else {
                                    callback.onLoginResult(5, authResult);
                                }
                            }
                        }
                    });

                    // 广告SDK开始
                    try {
                        // This ad block runs at once on the calling thread, outside the posted
                        // runnable, whether or not authResult succeeded.
                        OnlyAdLog.getInstance().initSdk();
                        // An exception from the ad SDK is caught and logged, so it never reaches
                        // the SDK's caller.
                        OnlyAdLog.getInstance().register(String.valueOf(authResult.getUserID()), "" + OnlySDK.getInstance().getCurrChannel(), authResult.isNewUser(), String.valueOf(authResult.getAccountChannelId()), true);
                    } catch (Exception e) {
                        Log.e("OnlySDK", e.toString());
                    }

                    // 提交广告SDK数据 oaid
                    try {
                        // The OAID submission has its own try, so a failed registration above does
                        // not skip it.
                        ODAgent.getInstance().submitAdInfoOaid();
                    } catch (Exception e) {
                        Log.e("OnlySDK", e.toString());
                    }
                    // 广告SDK结束
                }

                @Override
                public void onRealNameCallBack(int errorCode, int age, String msg) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("age", age);
                        obj.put("msg", msg);
                        // errorCode 0 maps to code 27 and any other value to 28, with age and msg
                        // packed as JSON; unlike the coded results, this is delivered on the
                        // calling thread.
                        if (errorCode == 0) {
                            callback.onResult(27, obj.toString());
                        } else {
                            callback.onResult(28, obj.toString());
                        }
                    } catch (Exception e) {
                        Log.e("OnlySDK", "onRealNameCallBack error: " + e.toString());
                    }
                }

                @Override
                public void onProductQueryResult(List<ProductQueryResult> result) {
                    // A null list is dropped after logging, so the game gets no callback at all.
                    if (result == null) {
                        Log.e("OnlySDK", "product query result with null. ");
                        return;
                    } else {
                        Log.e("OnlySDK", "product query result:" + result.size());
                    }
                    callback.onProductQueryResult(result);
                }

                @Override
                public void onAdResult(int code, String msg) {
                    Log.e("OnlySDK", "onAdResult.code:" + code + ";msg:" + msg);
                    // Ad results are passed straight to the game without posting to the main
                    // thread.
                    callback.onAdResult(code, msg);
                }
            });
            // The SDK is started only after the listener is in place, with init before onCreate.
            OnlySDK.getInstance().init(context);
            OnlySDK.getInstance().onCreate();
        } catch (Exception e) {
            // An exception from registration or startup is reported with code 2, the same code as
            // an SDK-reported init failure.
            callback.onInitResult(2, e.getMessage());
            Log.e("OnlySDK", "init failed.", e);
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     * 在SDK初始化成功后，可调用该接口实现游戏账号登录功能，建议登录界面属于游戏界面一部分，用户选择进入游戏，调用该接口显示SDK登录界面。该方法在 <i>onAuthResult</i>中获取登录结果。
     *
     * @param context Android应用程序上下文，Activity
     */
    public void login(Activity context) {
        // The context is set before posting, so the login action runs against this activity.
        OnlySDK.getInstance().setContext(context);
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives later through onLoginResult(String) and onAuthResult, set up
                // in init.
                OnlyUser.getInstance().login();
            }
        });
    }

    /**
     * 注销登录接口
     * 注销当前登录游戏账号，游戏可根据CP需求配置该接口的调用时机
     */
    public void logout() {
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // On channels that do not support logout, nothing happens and no callback is sent.
                if (OnlyUser.getInstance().isSupport("logout")) {
                    OnlyUser.getInstance().logout();
                }
            }
        });
    }

    /**
     * 切换帐号登录接口
     */
    public void switchAccount() {
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives through onSwitchAccount(String) and then onAuthResult, which
                // sees isSwitchAccount set to true.
                OnlyUser.getInstance().switchLogin();
            }
        });
    }

    /**
     * 账户中心
     * 根据渠道决定是否显示，有的渠道没有账号中心功能
     */
    public void showAccountCenter() {
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Channels without an account center ignore this call silently.
                if (OnlyUser.getInstance().isSupport("showAccountCenter")) {
                    OnlyUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    /**
     * 提交用户数据接口
     * 建议在创建角色、等级提升、退出游戏时都提交数据
     *
     * @param data 用户数据扩展类：UserExtraData
     */
    public void submitExtraData(final UserExtraData data) {
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OnlyUser.getInstance().submitExtraData(data);
            }
        });
    }

    /**
     * 退出接口
     * 退出游戏时调用，可根据不同渠道需求自行决定是否调用
     *
     * @param callback 回调接口
     */
    public void exitSDK(final OnlyExitListener callback) {
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A channel with its own exit flow handles the exit, and callback is not called
                // here; otherwise the game is told to exit directly.
                if (OnlyUser.getInstance().isSupport("exit")) {
                    OnlyUser.getInstance().exit();
                } else {
                    if (callback != null) {
                        callback.onGameExit();
                    }
                }
            }
        });
    }

    /**
     * 支付接口
     *
     * @param context Android应用程序上下文，Activity
     * @param data    支付参数，PayParams
     */
    public void pay(Activity context, final PayParams data) {
        // Stored before the pay action is posted, so result codes 10, 11 and 33 can pass it to the
        // ad trackers.
        payData = data;
        OnlySDK.getInstance().setContext(context);
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OnlyPay.getInstance().pay(data);
            }
        });
    }

    /**
     * 支付查询接口
     *
     * @param context Android应用程序上下文，Activity
     */
    public void queryProducts(Activity context) {
        // Sets the current activity before the query is posted, the same as login and pay.
        OnlySDK.getInstance().setContext(context);
        OnlySDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The product list comes back through onProductQueryResult, registered in init.
                OnlyUser.getInstance().queryProducts();
            }
        });
    }
}
