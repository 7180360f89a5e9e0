/*
 * Holds the SDK's single shared state: config params and manifest metadata loaded while the
 * application attaches, the logged-in user's token, and lists of listeners and activity callbacks
 * that it fans events out to. onAppAttachBaseContext must run first, because it loads the params
 * that every URL and flag getter reads and builds the application-listener list that onAppCreate,
 * onAppConfigurationChanged and onTerminate walk. init(Activity) then sets up the OAID receiver
 * and each plugin in a fixed order. A login result flows through onLoginResult to startAuthTask,
 * which runs AuthTask or Auth2Task on a background executor. Their onPostExecute on the main
 * thread feeds onAuthResult, which stores the token and routes to real-name checks, forbid dialogs
 * or listener notification.
 */
package com.zallazo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zallazo.sdk.activitys.XLoginActivity;
import com.zallazo.sdk.analytics.ODAgent;
import com.zallazo.sdk.analytics.ODManager;
import com.zallazo.sdk.base.IActivityCallback;
import com.zallazo.sdk.base.IOnlySDKListener;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.online.OnlineTimeReport;
import com.zallazo.sdk.plugin.OnlyAdLog;
import com.zallazo.sdk.plugin.OnlyAdTrack;
import com.zallazo.sdk.plugin.OnlyAdvertise;
import com.zallazo.sdk.plugin.OnlyAnalytics;
import com.zallazo.sdk.plugin.OnlyDownload;
import com.zallazo.sdk.plugin.OnlyForbid;
import com.zallazo.sdk.plugin.OnlyOaid;
import com.zallazo.sdk.plugin.OnlyPay;
import com.zallazo.sdk.plugin.OnlyPush;
import com.zallazo.sdk.plugin.OnlyRealName;
import com.zallazo.sdk.plugin.OnlyShare;
import com.zallazo.sdk.plugin.OnlyUser;
import com.zallazo.sdk.utils.OaidBroadReceiver;
import com.zallazo.sdk.utils.XGUtils;
import com.zallazo.sdk.verify.OToken;
import com.zallazo.sdk.verify.OnlyProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Singleton reached through getInstance(); the constructor is private. Every getter below reads
 * developInfo, so it returns its default until onAppAttachBaseContext has loaded the params.
 */
public class OnlySDK {
    /**
     * Notified in registration order; setSDKListener skips null and any listener already present
     * by equals.
     */
    private List<IOnlySDKListener> listeners;
    private List<IActivityCallback> activityCallbacks;
    /**
     * Rebuilt on every onAppAttachBaseContext (cleared first), with proxy applications in manifest
     * order followed by the game application.
     */
    private List<IApplicationListener> applicationListeners;
    private static final String DEFAULT_PKG_NAME = "com.zallazo.sdk";
    private static final String APP_PROXY_NAME = "ONLY_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "ONLY_GAME_APPLICATION";

    /**
     * Static, set from ONLY_SANDBOX during attach; it decides which server-URL key
     * getOnlyServerURL reads.
     */
    private static boolean SANDBOX = false;
    private Application application;
    private SDKParams developInfo;
    private Bundle metaData;
    /**
     * sdkUserID and tokenData are filled by onAuthResult on success, or directly by AuthTask when
     * XGUtils.XSwitch is 1; Auth2Task sends tokenData back to the server.
     */
    private String sdkUserID = null;
    private OToken tokenData = null;
    private String distinctId = "";
    /**
     * Set to true by onResult when it receives code 1; nothing in this class resets it.
     */
    public boolean channelInit = false;//渠道初始化
    /**
     * Bound to the main looper when the singleton is constructed and never reassigned here, so
     * runOnMainThread takes its first branch.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Activity given to init or setContext; AuthTask starts XLoginActivity from it and Auth2Task
     * stores a flag through it, so it must be set before a login result arrives.
     */
    private Activity context;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }

        return instance;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * These getters return "" or 0 when the params are not loaded or the key is absent, never
     * null.
     */
    public String getSubChannel() {
        if (developInfo != null && developInfo.contains("ONLY_SUB_CHANNEL"))
            return developInfo.getString("ONLY_SUB_CHANNEL");

        return "";
    }

    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("ONLY_CHANNEL")) {
            return developInfo.getInt("ONLY_CHANNEL");
        }

        return 0;
    }

    public int getAppID() {
        if (developInfo != null && developInfo.contains("ONLY_APPID")) {
            return developInfo.getInt("ONLY_APPID");
        }

        return 0;
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("ONLY_APPKEY")) {
            return developInfo.getString("ONLY_APPKEY");
        }

        return "";
    }

    public String getPayPrivateKey() {
        if (developInfo != null && developInfo.contains("ONLY_PAY_PRIVATEKEY")) {
            return developInfo.getString("ONLY_PAY_PRIVATEKEY");
        }

        return "";
    }

    /**
     * True when an explicit ONLY_AUTH_URL exists, or when the server URL is set and is not "test";
     * onLoginResult uses this to choose server auth over a locally built token.
     */
    public boolean isAuth() {
        return getAuthURL() != null;
    }

    public boolean isGetOrder() {
        return getOrderURL() != null;
    }

    /**
     * An explicit ONLY_ORDER_URL wins. Otherwise the URL is derived, e.g. a server URL "srv/" with
     * app id 12 becomes "srv/ufo/api/12/fee/order", because getOnlyServerURL drops the trailing
     * slash.
     */
    public String getOrderURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_ORDER_URL")) {
            return developInfo.getString("ONLY_ORDER_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/fee/order";
    }

    public String getAuthURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_AUTH_URL")) {
            return developInfo.getString("ONLY_AUTH_URL");
        }

        String baseUrl = getOnlyServerURL();
        // A base URL of exactly "test" makes this return null, so isAuth is false and logins
        // succeed without a server call.
        if (baseUrl == null || baseUrl.equals("test")) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/user/token";
    }

    /**
     * An explicit ONLY_AUTH_URL is returned unchanged here as well, in place of the derived
     * "/user/report" path.
     */
    public String getReportURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_AUTH_URL")) {
            return developInfo.getString("ONLY_AUTH_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null || baseUrl.equals("test")) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/user/report";
    }

    /**
     * getAnalyticsURL, getDeviceURL and getAdInfoURL all return ONLY_ANALYTICS_URL verbatim when
     * it is present; without it, the first two build the same "/user" path.
     */
    public String getAnalyticsURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_ANALYTICS_URL")) {
            return developInfo.getString("ONLY_ANALYTICS_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/user";
    }

    public String getDeviceURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_ANALYTICS_URL")) {
            return developInfo.getString("ONLY_ANALYTICS_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/user";
    }

    public String getAdInfoURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_ANALYTICS_URL")) {
            return developInfo.getString("ONLY_ANALYTICS_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/user/advert";
    }

    /**
     * Returns ONLY_AUTH_URL verbatim when present; unlike getAuthURL, a "test" base URL still
     * produces a derived URL.
     */
    public String getDistinctURL() {
        if (developInfo == null) return null;

        if (developInfo.contains("ONLY_AUTH_URL")) {
            return developInfo.getString("ONLY_AUTH_URL");
        }

        String baseUrl = getOnlyServerURL();
        if (baseUrl == null) return null;

        return baseUrl + "/ufo/api/" + getAppID() + "/thinking/reportDistinctId";
    }

    /**
     * Returns null when the params are not loaded but "" when only the key is missing.
     */
    public String getDemoAppkey() {
        if(developInfo == null) return null;

        if(developInfo.contains("DEMO_APPKEY")) {
            return developInfo.getString("DEMO_APPKEY");
        } else {
            return "";
        }
    }

    /**
     * A missing, empty or whitespace-only value gives null. Otherwise every trailing slash is
     * removed, e.g. "srv//" becomes "srv", so the callers can append paths that start with "/".
     */
    public String getOnlyServerURL() {
        String serverUrlKey;
        if (SANDBOX) {
            serverUrlKey = "ONLY_SANDBOX_SERVER_URL";
        } else {
            serverUrlKey = "ONLY_SERVER_URL";
        }

        if (developInfo != null && developInfo.contains(serverUrlKey)) {
            String url = developInfo.getString(serverUrlKey);
            if (url == null || url.trim().length() == 0) return null;

            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            return url;
        }

        return null;
    }

    /**
     * Only a case-insensitive "true" enables this; any other value or an absent key gives false.
     */
    public boolean isUseOnlyAnalytics() {
        if (developInfo != null && developInfo.contains("ONLY_ANALYTICS")) {
            String use = developInfo.getString("ONLY_ANALYTICS");
            return "true".equalsIgnoreCase(use);
        }

        return false;
    }

    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("ONLY_SDK_SHOW_SPLASH")) {
            String show = developInfo.getString("ONLY_SDK_SHOW_SPLASH");
            return "true".equalsIgnoreCase(show);
        }

        return false;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("ONLY_SDK_VERSION_CODE")) {
            return developInfo.getString("ONLY_SDK_VERSION_CODE");
        }

        return "";
    }

    /**
     * Duplicates are judged by equals, so registering the same listener twice still notifies it
     * once.
     */
    public void setSDKListener(IOnlySDKListener listener) {
        if (listeners.contains(listener)) return;
        if (listener == null) return;

        listeners.add(listener);
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (activityCallbacks.contains(callback)) return;
        if (callback == null) return;

        activityCallbacks.add(callback);
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public OToken getUToken() {
        return tokenData;
    }

    /**
     * Only forwards to the listeners built during attach, so nothing is notified if
     * onAppAttachBaseContext has not run.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    /**
     * MultiDex is installed before PluginFactory loads anything or any listener class is resolved
     * by reflection, and Log is initialised before the first log call. Clearing the list keeps a
     * repeated attach from registering listeners twice.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        MultiDex.install(base);

        Log.init(base);
        applicationListeners.clear();

        PluginFactory.getInstance().loadPluginInfo(base);
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        metaData = PluginFactory.getInstance().getMetaData(base);

        if (developInfo != null) {
            // Exact, case-sensitive "true" only, unlike the case-insensitive checks in
            // isUseOnlyAnalytics and isSDKShowSplash.
            String val = developInfo.getString("ONLY_SANDBOX");
            SANDBOX = val != null && val.equals("true");
            Log.i("OnlySDK", "ONLY_SANDBOX = " + SANDBOX);
        }

        // The proxy entry is a comma-separated list of class names; empty entries are skipped,
        // e.g. "a,,.B" yields listeners for "a" and "com.zallazo.sdk.B".
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String proxyApps = metaData.getString(APP_PROXY_NAME);
            for (String proxyAppName : proxyApps.split(",")) {
                if (TextUtils.isEmpty(proxyAppName)) continue;
                Log.d("OnlySDK", "add a new application listener:" + proxyAppName);

                IApplicationListener listener = newApplicationInstance(application, proxyAppName);
                if (listener != null) {
                    applicationListeners.add(listener);
                }
            }
        }

        // The game application is added after every proxy, so it receives each forwarded event
        // last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                Log.e("OnlySDK", "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // Base context is forwarded only after the whole list is built, so each listener gets it
        // in list order.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Log is shut down after the listeners have run, so they can still log during termination.
     */
    public void onTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }

        Log.destroy();
    }

    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName))
            return null;

        String className = proxyAppName;
        // A leading "." is resolved against the SDK package, e.g. ".Foo" becomes
        // "com.zallazo.sdk.Foo". A class that is missing or cannot be built is logged and skipped,
        // returning null.
        if (proxyAppName.startsWith("."))
            className = DEFAULT_PKG_NAME + proxyAppName;

        try {
            Class<?> proxyClass = Class.forName(className);

            return (IApplicationListener) proxyClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registration failures are printed and init continues; the inner return is reached only if
     * printing the trace itself throws. getApplication() is non-null only after
     * onAppAttachBaseContext or onAppCreate.
     */
    public void init(Activity context) {
        this.context = context;
        try {
            OaidBroadReceiver.getInstance().register(OnlySDK.getInstance().getApplication());
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
                return;
            }

        }
        try{
            try {
                // An OAID init failure is logged and skipped. On success, the calling thread
                // blocks for one second before the plugins start.
                OnlyOaid.getInstance().init();
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e){
                Log.e("OnlySDK", "init oaid error");
                e.printStackTrace();
            }


            // The ODAgent analytics agent starts only when ONLY_ANALYTICS is "true"; the plugins
            // below always start.
            if(isUseOnlyAnalytics()) ODAgent.getInstance().init(context);
            // All plugin inits share one try block, so an exception from any of them skips every
            // init after it in this list.
            OnlyPush.getInstance().init();
            OnlyUser.getInstance().init();
            OnlyPay.getInstance().init();
            OnlyShare.getInstance().init();
            OnlyAnalytics.getInstance().init();
            OnlyDownload.getInstance().init();
            OnlyAdTrack.getInstance().init();
            OnlyAdvertise.getInstance().init();
            OnlyAdLog.getInstance().init();
            OnlyRealName.getInstance().init();
            OnlyForbid.getInstance().init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posting defers the runnable to a later loop turn even when called on the main thread; the
     * Activity branch is used only if the handler is null.
     */
    public void runOnMainThread(Runnable runnable)
    {
        if (mainThreadHandler != null)
        {
            mainThreadHandler.post(runnable);
        }
        else if (context != null)
        {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Sends the user id to the distinct-id endpoint off the main thread; the returned string is
     * not used.
     */
    class ReportDistinctId extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            String userId = args[0];
            Log.d("OnlySDK", "begin to report distinctId...");
            return OnlyProxy.reportDistinctId(userId);
        }

        @Override
        protected void onPostExecute(String res){
        }
    }

    /**
     * doInBackground calls the server on a worker thread, while onPostExecute runs on the main
     * thread and expects a non-null token.
     */
    class AuthTask extends AsyncTask<String, Void, OToken> {
        @Override
        protected OToken doInBackground(String... args) {
            String result = args[0];
            Log.d("OnlySDK", "begin to auth...");
            return OnlyProxy.auth(result);
        }

        @Override
        protected void onPostExecute(OToken token){
            // Ad tracking records a registration for new users and a login otherwise, with the
            // numeric user id converted to a string.
            if(token.isNewUser()){
                OnlyAdTrack.getInstance().reg(""+token.getUserID());
            }else{
                OnlyAdTrack.getInstance().login(""+token.getUserID());
            }
            // When XGUtils.XSwitch is 1, the id and token are stored here without calling
            // onAuthResult, and XLoginActivity is opened instead; context must already be set.
            if( XGUtils.XSwitch == 1){
                sdkUserID = token.getSdkUserID();
                tokenData = token;
                context.startActivity(new Intent(context, XLoginActivity.class));
            }else {
                onAuthResult(token);
            }

        }
    }
    /**
     * Second-stage auth sends the stored tokenData from the first stage along with the new login
     * result.
     */
    class Auth2Task extends AsyncTask<String, Void, OToken> {
        @Override
        protected OToken doInBackground(String... args) {
            String result = args[0];
            Log.d("OnlySDK", "begin to auth...");
            return OnlyProxy.auth2(result,tokenData);
        }

        @Override
        protected void onPostExecute(OToken token){
            if(token.isNewUser()){
                OnlyAdTrack.getInstance().reg(""+token.getUserID());
            }else{
                OnlyAdTrack.getInstance().login(""+token.getUserID());
            }
            onAuthResult(token);
            // Records that the second-stage auth has passed, after listeners have been notified; a
            // refused one (code 31 has cleared the flag) leaves it.
            if (token.isSuc()) {
                XGUtils.putBoolean(context,"XBAND",true);
            }
        }
    }
    /**
     * Replaces the Activity used by the auth tasks; init also sets it.
     */
    public void setContext(Activity context){
        this.context = context;
    }
    public Activity getContext(){
        return context;
    }

    // 内部细节，用户不需要调用此类
    private OnlySDK() {
        sdkUserID = null;
        tokenData = null;
        distinctId = "";
        channelInit = false;
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }
    /**
     * Code 1 marks the channel as initialised. If ODManager.isSubmit is false, the method returns
     * before any listener hears about it. With no listeners the loop body never runs, so
     * channelInit stays false.
     */
    public void onResult(int code, String msg) {
        for (IOnlySDKListener listener : listeners) {
            if (code == 1) {
                channelInit = true;
                Log.i("OnlySDK", "channel - init true");

                if (!ODManager.isSubmit)
                    return;

            }
            listener.onResult(code, msg);
        }
    }

    /**
     * Forwards any code to every listener without the channelInit and isSubmit handling of
     * onResult.
     */
    public void onInitResult(int code, String msg) {
        for (IOnlySDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onAdResult(int code, String msg) {
        for (IOnlySDKListener listener : listeners) {
            listener.onAdResult(code, msg);
        }
    }

    /**
     * Listeners get the raw login result first. Without server auth, a successful token holding
     * only the sdk user id is sent to them straight away, and nothing is stored in sdkUserID or
     * tokenData.
     */
    public void onLoginResult(String result) {
        for (IOnlySDKListener listener : listeners) {
            listener.onLoginResult(result);
        }

        if (isAuth()) {
            startAuthTask(result,0);
        } else {
            OToken token = new OToken();
            token.setSuc(true);
            token.setSdkUserID(result);
            for (IOnlySDKListener listener : listeners) {
                listener.onAuthResult(token);
            }
        }
    }
    /**
     * Type 1 runs the second-stage Auth2Task; any other type runs AuthTask, as the one-argument
     * overload does.
     */
    public void onLoginResult(String result, int type) {
        for (IOnlySDKListener listener : listeners) {
            listener.onLoginResult(result);
        }

        if (isAuth()) {
            startAuthTask(result, type);
        } else {
            OToken token = new OToken();
            token.setSuc(true);
            token.setSdkUserID(result);
            for (IOnlySDKListener listener : listeners) {
                listener.onAuthResult(token);
            }
        }
    }
    public void onSwitchAccount() {
        for (IOnlySDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    /**
     * Re-authenticates the new account only when server auth is configured; otherwise listeners
     * get just the switch callback and no auth result.
     */
    public void onSwitchAccount(String result) {
        for (IOnlySDKListener listener : listeners) {
            listener.onSwitchAccount(result);
        }
        if (isAuth()) {
            startAuthTask(result,0);
        }
    }

    /**
     * Online-time reporting is stopped before listeners learn of the logout.
     */
    public void onLogout() {
        OnlineTimeReport.getInstance().stop();
        for (IOnlySDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * A token that is not successful is dropped and no listener is told. A successful one is
     * stored, its user id is reported on a new cached thread pool, and the next step depends on
     * the token: real-name checks hand off to OnlyRealName, forbid 1 shows a dialog without
     * notifying listeners, and forbid 2 shows a dialog and then notifies them.
     */
    private void onAuthResult(OToken token) {
        if (token.isSuc()) {
            sdkUserID = token.getSdkUserID();
            tokenData = token;
            try{
                new ReportDistinctId().executeOnExecutor(Executors.newCachedThreadPool(), ""+tokenData.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (token.isRealOpen()) {
                OnlyRealName.getInstance().startRealName(getAppID(), tokenData.getUserID() + "",token.getAge(), token.getForbid(), token.getForbidMsg());
            } else {
                if (token.getForbid() == 1) {
                    OnlyRealName.getInstance().forbidDialog(1, token.getForbidMsg());
                } else if (token.getForbid() == 2) {
                    OnlyForbid.getInstance().forbidDialog(2, token.getForbidTime(), token.getForbidMsg());
                    for (IOnlySDKListener listener : listeners) {
                        listener.onAuthResult(token);
                    }
                } else {
                    for (IOnlySDKListener listener : listeners) {
                        listener.onAuthResult(token);
                    }
                }
            }
        }
    }

    /**
     * Code 0 with the verified age; failures below use code 1 and age 0.
     */
    public void onRealNameSuccess(int age){
        Log.e("OnlySDK", "onRealNameSuccess age:"+age);
        for (IOnlySDKListener listener : listeners) {
            listener.onRealNameCallBack(0, age, "实名认证成功！");
        }
    }

    public void onRealNameFailed(String msg){
        Log.e("OnlySDK", "onRealNameFailed tokenData msg:"+msg);
        for (IOnlySDKListener listener : listeners) {
            listener.onRealNameCallBack(1, 0, msg);
        }
    }

    /**
     * Status 0 passes the stored tokenData to listeners; any other status ends the process with
     * System.exit(0).
     */
    public void onForbidPlay(int checkStatus, String msg){
        Log.d("OnlySDK", "onForbidPlay code:"+checkStatus+"--msg:"+msg);
        if (checkStatus == 0) {
            for (IOnlySDKListener listener : listeners) {
                listener.onAuthResult(this.tokenData);
            }
        } else {
            Log.d("OnlySDK", "onForbidPlay 监管时间段内，不可进入游戏,退出游戏");
            System.exit(0);
        }
    }

    /**
     * Only stored and returned by getDistinctId; the report task sends the token's user id
     * instead.
     */
    public void setDistinctId(String distinctId){
        Log.e("OnlySDK", "setDistinctId:" + distinctId);
        this.distinctId = distinctId;
    }

    public String getDistinctId(){
        Log.e("OnlySDK", "getDistinctId:" + distinctId);
        return this.distinctId;
    }

    public void onProductQueryResult(List<ProductQueryResult> products) {
        for (IOnlySDKListener listener : listeners) {
            listener.onProductQueryResult(products);
        }
    }

    /**
     * Each activity hook below forwards to the registered callbacks in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    /**
     * The online timer is paused first; OnlyAdLog.onPause runs once per registered callback, so
     * with none registered it is not called.
     */
    public void onPause() {
        OnlineTimeReport.getInstance().setOnPause();
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
                OnlyAdLog.getInstance().onPause();
            }
        }
    }

    /**
     * Mirrors onPause, with OnlyAdLog.onResume likewise called once per callback.
     */
    public void onResume() {
        OnlineTimeReport.getInstance().setOnResume();
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
                OnlyAdLog.getInstance().onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Lazily assigned by getInstance().
     */
    private static OnlySDK instance;

    /**
     * Each call builds a new cached thread pool for its one task; type 1 selects Auth2Task, and
     * any other value selects AuthTask.
     */
    private void startAuthTask(String result,int type){
        if(type==1) {
            Auth2Task task = new Auth2Task();
            task.executeOnExecutor(Executors.newCachedThreadPool(), result);
        }else{
            AuthTask task = new AuthTask();
            task.executeOnExecutor(Executors.newCachedThreadPool(), result);
        }
    }
}
