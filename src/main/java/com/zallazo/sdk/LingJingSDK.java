/*
 * Bridges OnlySDK to the Uwhy SDK. initSDK reads the keys from the OnlySDK parameters, starts Uwhy
 * and registers an activity callback that forwards each lifecycle event it overrides to Uwhy.
 * Login, account switch, role reports, payment and exit are passed through to Uwhy. Uwhy's
 * callbacks come back as OnlySDK result codes, a login JSON string or a logout call. The key
 * fields are static and are filled by initSDK, which LingJingUser's constructor calls.
 */
package com.zallazo.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zallazo.sdk.log.Log;
import com.drametor.ywsdk.Uwhy;
import com.drametor.ywsdk.callback.ExitCallBack;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;
import com.drametor.ywsdk.callback.PayStatusCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class LingJingSDK {

    private static LingJingSDK instance;
    private static int appId = 0;
    /**
     * Filled by initSDK from the SDK parameters; these hold empty strings until then.
     */
    private static String appKey = "";
    private static String gameId = "";
    private static String gameVersion = "";
    private static String paymentKey = "";

    private LingJingSDK() {
    }

    /**
     * Lazily created singleton: the first call builds the object, and every later call returns
     * that same object.
     */
    public static LingJingSDK getInstance() {
        if (instance == null) {
            instance = new LingJingSDK();
        }
        return instance;
    }

    public void initSDK() {
        appKey = OnlySDK.getInstance().getSDKParams().getString("appKey");
        gameId = OnlySDK.getInstance().getSDKParams().getString("gameId");
        gameVersion = OnlySDK.getInstance().getSDKParams().getString("gameVersion");
        // Each key is a lookup in the OnlySDK parameter set; the payment key is read as
        // "PaymentKey", with a capital P, unlike the other three names.
        paymentKey = OnlySDK.getInstance().getSDKParams().getString("PaymentKey");

        Log.d("LingJingSDK", "init success-----" + gameId + "--" + gameVersion);
        // The init outcome is asynchronous and reaches OnlySDK.onResult, not initSDK's caller:
        // success is code 1 and failure code 2.
        Uwhy.getInstance().init(OnlySDK.getInstance().getContext(), gameId, appKey, gameVersion, new InitCallBack() {
            @Override
            public void onInitSuccess() {
                OnlySDK.getInstance().onResult(1, "init success");
                Log.d("LingJingSDK", "init success");
            }

            @Override
            public void onFail() {
                OnlySDK.getInstance().onResult(2, "init fail");
                Log.d("LingJingSDK", "init fail");
            }
        });

        // Each overridden event runs the adapter's own handling through super first, then passes
        // the call to Uwhy, mostly with the OnlySDK activity as context.
        OnlySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onCreate() {
                super.onCreate();
                // This callback receives no saved-state Bundle, so Uwhy gets null in its place.
                Uwhy.getInstance().onCreate(OnlySDK.getInstance().getContext(), null);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Every activity result is forwarded unchanged, whatever its request code.
                Uwhy.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onStart() {
                super.onStart();
                Uwhy.getInstance().onStart(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Uwhy.getInstance().onRestart(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                super.onStop();
                Uwhy.getInstance().onStop(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Uwhy.getInstance().onNewIntent(intent);
            }

            @Override
            public void onResume() {
                super.onResume();
                Uwhy.getInstance().onResume(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                Uwhy.getInstance().onPause(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                Uwhy.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                Uwhy.getInstance().onBackPressed();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                Uwhy.getInstance().onDestroy(OnlySDK.getInstance().getContext());
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                Uwhy.getInstance().onRequestPermissionResult(OnlySDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

        });


    }

    public void submitData(UserExtraData userExtraData) {
        // Data types not listed below are ignored. The role level string is parsed with
        // Integer.parseInt, so a level such as "12" is sent as 12. A non-numeric level throws, and
        // the catch below logs it and skips the report. The server ID is always sent as a string.
        try {
            // data types: 2 = create role, 3 = enter game, 4 = level up
            switch (userExtraData.getDataType()) {
                case 2:
                    // Role creation and level-up pass an empty string as a trailing argument,
                    // which reportLoginRoleInfo does not take.
                    Uwhy.getInstance().creatingRole(userExtraData.getRoleID(), userExtraData.getRoleName(), String.valueOf(userExtraData.getServerID()), userExtraData.getServerName(), Integer.parseInt(userExtraData.getRoleLevel()), "");
                    break;
                case 3:
                    Uwhy.getInstance().reportLoginRoleInfo(userExtraData.getRoleID(), userExtraData.getRoleName(), String.valueOf(userExtraData.getServerID()), userExtraData.getServerName(), Integer.parseInt(userExtraData.getRoleLevel()));
                    break;
                case 4:
                    Uwhy.getInstance().levelLog(userExtraData.getRoleID(), userExtraData.getRoleName(), String.valueOf(userExtraData.getServerID()), userExtraData.getServerName(), Integer.parseInt(userExtraData.getRoleLevel()), "");
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any failure here, a parse error included, is only logged; no result goes back to
            // OnlySDK.
            Log.d("OnlySDK", e.toString());
        }
    }


    /**
     * Exit is asynchronous: this returns at once. The activity is finished and the process ends
     * with status 0 only when Uwhy invokes the exit callback.
     */
    public void exit() {
        Uwhy.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {
                // The activity is finished first; System.exit then ends the whole process.
                OnlySDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
    }

    /**
     * Starts Uwhy login with the OnlySDK activity. The result arrives through the callback, which
     * wraps a non-empty token as a JSON object with a single "token" field for
     * OnlySDK.onLoginResult.
     */
    public void login() {
        Uwhy.getInstance().login(OnlySDK.getInstance().getContext(), new LoginCallBack() {
            @Override
            public void login(String token) {
                Log.e("OnlySDK", "login json err---" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                // An empty or null token sends nothing to OnlySDK, so no login result follows in
                // that case.
                if (!TextUtils.isEmpty(token)) {
                    JSONObject json = new JSONObject();

                    try {
                        json.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OnlySDK.getInstance().onLoginResult(json.toString());
                }
            }

            @Override
            public void switchAccount() {
                // An account switch started from Uwhy's side is reported to OnlySDK as a logout.
                OnlySDK.getInstance().onLogout();
            }
        });

    }

    public void switchAccount() {

        Uwhy.getInstance().switchAccountLogin();
    }

    /**
     * Left empty; LingJingUser.showAccountCenter returns false and never calls it.
     */
    public void showAccountCenter() {
    }

    public void logout() {

        // Logout uses the same Uwhy call as switchAccount.
        Uwhy.getInstance().switchAccountLogin();

    }

    /**
     * Maps PayParams onto Uwhy's argument list and reports the outcome asynchronously through
     * OnlySDK.onResult: success as code 10, failure as 11, and a closed pay screen as 33.
     */
    public void pay(final PayParams payParams) {
        String cporderid = payParams.getOrderID();
        // Price is in fen and the YW amount in yuan, with its cents: 1999 becomes "19.99", and 50
        // becomes "0.50".
        String amount = BigDecimal.valueOf(payParams.getPrice(), 2).toPlainString();
        String productid = payParams.getProductId();
        String productname = payParams.getProductName();
        String roleid = payParams.getRoleId();
        String rolename = payParams.getRoleName();
        String serverId = payParams.getServerId();
        String serverName = payParams.getServerName();
        int roleLevel = payParams.getRoleLevel();
        // The extension string is forwarded unchanged as the last pay argument.
        String extendsParams = payParams.getExtension();

        Log.e("OnlySDK", "pay---" + payParams.toString() + "--" + amount);
        Uwhy.getInstance().pay(cporderid, amount, productid, productname, roleid, rolename, serverId, serverName, roleLevel, extendsParams, new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                Log.e("OnlySDK", "pay success");
                OnlySDK.getInstance().onResult(10, "pay success");
            }

            @Override
            public void payFailed() {
                Log.e("OnlySDK", "pay failed");
                OnlySDK.getInstance().onResult(11, "pay fail");
            }

            @Override
            public void closePay() {
                Log.e("OnlySDK", "pay closePay");
                OnlySDK.getInstance().onResult(33, "pay cancel");
            }
        });
    }


}
