/*
 * Adapts a TurboAgent analytics library to the MWStatistics interface. onApplicationInit decides
 * whether this adapter runs. init configures and starts TurboAgent and keeps the ReportData sink.
 * The event methods forward registration, payment, role creation and level-ups to TurboAgent, and
 * the registration and payment paths also post a record through ReportData. Two flags enforce call
 * order: isRun, set in onApplicationInit, must be true before init acts, and isInit, set by init,
 * must be true before any event or lifecycle call acts. Debug logging follows an application
 * meta-data switch that is read in onApplicationInit.
 */
package com.drametor.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.drametor.mwsdk.base.MWStatistics;
import com.drametor.mwsdk.base.ReportData;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 快手监测
 */
public class KSSDK implements MWStatistics {
    /**
     * Set only by a successful init; every event and lifecycle method returns early while it is
     * false.
     */
    private boolean isInit = false;
    /**
     * Tracks whether the page is currently resumed so TurboAgent sees resume and pause alternate;
     * a second onResume without an onPause in between is dropped.
     */
    private boolean isOnResume = false;
    /**
     * Set by onApplicationInit and never cleared here; it stays false when a third parameter is
     * present but differs from SERIAL_NUMBER, and init then gives up.
     */
    private boolean isRun = false;
    /**
     * Sent as both the sdk and platform_id fields of each report, and matched against the third
     * onApplicationInit parameter.
     */
    private final String SERIAL_NUMBER = "4";
    /**
     * False until onApplicationInit runs, so logD and logE print nothing before that call.
     */
    private boolean mIsOpenLog;
    private String mAppName = "";
    /**
     * Stored by init in the same successful path that sets isInit, which is why the register and
     * pay paths can use it after their isInit check.
     */
    private ReportData reportData;

    @Override
    public void onApplicationInit(Application application, String... parameter) {
        mIsOpenLog = isLog(application.getApplicationContext());
        logD("调用 <onApplicationInit> parameter=" + Arrays.toString(parameter));

        // Example: {"id","name","4"} enables the adapter and {"id","name","7"} leaves it off;
        // {"id"} or no parameters enable it, because the filter applies only when a third value
        // exists.
        if (parameter.length > 2) {
            if (SERIAL_NUMBER.equals(parameter[2])) {
                isRun = true;
            }
        } else {
            isRun = true;
        }
        if (!isRun) {
            logE("调用 <onApplicationInit> 因为isRun=false 导致终止");
            return;
        }
        logD("调用 <onApplicationInit> 结束");
    }

    @Override
    public void init(Application application, boolean isOpen, ReportData reportData, String... parameter) {
        // parameter must hold at least two entries, the app id and then the app name, since this
        // log line indexes both before any check.
        logD("调用 <init> isRun=" + isRun + " isOpen=" + isOpen + " appId=" + parameter[0] + " appName=" + parameter[1]);
        if (!isOpen) {
            logE("调用 <init> 因为isOpen=false 导致终止");
            return;
        }
        if (!isRun) {
            logE("调用 <init> 因为isRun=false 导致终止");
            return;
        }
        isInit = true;
        // The config takes the app id and name from parameter, a fixed channel name, and a debug
        // mode tied to the same meta-data switch as local logging.
        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application.getApplicationContext())
                .setAppId(parameter[0]).setAppName(parameter[1]).setAppChannel("快手").setEnableDebug(mIsOpenLog).build();
        // 快手监测初始化
        TurboAgent.init(turboConfig);

        this.reportData = reportData;
        mAppName = parameter[1];
        // The activation record, posted to log/sdk-active-log, carries sdk, platform_id and
        // app_name.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sdk", SERIAL_NUMBER);
        hashMap.put("platform_id", SERIAL_NUMBER);
        hashMap.put("app_name", mAppName);
        reportData.report("log/sdk-active-log", hashMap);
        logD("调用 <init> 结束");
    }

    @Override
    public void registered(String wayToRegister) {
        logD("调用 <registered> wayToRegister=" + wayToRegister);
        if (!isInit) {
            logE("调用 <registered> 因为isInit=false 导致终止");
            return;
        }
        TurboAgent.onRegister();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sdk", SERIAL_NUMBER);
        hashMap.put("platform_id", SERIAL_NUMBER);
        hashMap.put("app_name", mAppName);
        reportData.report("log/sdk-register-log", hashMap);
        logD("调用 <registered> 结束");
    }

    @Override
    public void pay(String goodsName, String goodsId, String payChannel, boolean isSuccess, int amount) {
        logD("调用 <pay> goodsName=" + goodsName + " goodsId=" + goodsId + " payChannel=" + payChannel + " isSuccess=" + isSuccess + " amount=" + amount);
        if (!isInit) {
            logE("调用 <pay> 因为isInit=false 导致终止");
            return;
        }
        // Only successful payments reach TurboAgent, while failed ones are still reported below
        // with status "0".
        if (isSuccess) {
            TurboAgent.onPay(amount);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sdk", SERIAL_NUMBER);
        hashMap.put("platform_id", SERIAL_NUMBER);
        hashMap.put("app_name", mAppName);
        // Example: a successful payment of 600 is sent as amount "600" with status "1".
        hashMap.put("amount", String.valueOf(amount));
        hashMap.put("status", isSuccess ? "1" : "0");
        reportData.report("log/sdk-pay-log", hashMap);
        logD("调用 <pay> 结束");
    }

    @Override
    public void creatingRole(String roleName) {
        // Unlike register and pay, role creation goes only to TurboAgent and posts no ReportData
        // record.
        logD("调用 <creatingRole> roleName=" + roleName);
        if (!isInit) {
            logE("调用 <creatingRole> 因为isInit=false 导致终止");
            return;
        }
        // 创建角色
        TurboAgent.onGameCreateRole(roleName);
    }

    @Override
    public void levelLog(int level) {
        logD("调用 <levelLog> level=" + level);
        if (!isInit) {
            logE("调用 <levelLog> 因为isInit=false 导致终止");
            return;
        }
        // Levels of zero or below are ignored; for example, level 0 is not sent and level 3 is.
        if (level > 0 ) {
            // 角色升级
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers false for every method name.
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        // Before init succeeds, lifecycle calls are ignored and isOnResume stays false, so the
        // first onResume after init is the first one TurboAgent sees.
        if (!isInit) {
            return;
        }
        if (!isOnResume) { // 避免重复调用
            logD("调用 <onResume>");
            isOnResume = true;
            TurboAgent.onPageResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!isInit) {
            return;
        }
        if (isOnResume) { // 仅在已调用 resume 后调用 pause
            logD("调用 <onPause>");
            isOnResume = false;
            TurboAgent.onPagePause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void exitGame() {

    }

    /**
     * @return 是否开启日志
     */
    public static boolean isLog(Context context) {
        // A missing openLog key yields null from getString and so false; only an exact match of
        // the fixed string turns logging on.
        Bundle bundle = getMetaData(context);
        String isLog = bundle.getString("openLog");
        return "youwang666888".equals(isLog);
    }

    private static Bundle getMetaData(Context context) {
        try {
            // A failed lookup or null metaData falls through to an empty Bundle, so callers never
            // receive null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 加载META_DATA异常
        }
        return new Bundle();
    }

    private void logD(String msg) {
        if (mIsOpenLog) {
            // Both log levels use the tag "YW_MW" and prefix the runtime class name.
            Log.d("YW_MW", getClass().getSimpleName() + ": " + msg);
        }
    }

    private void logE(String msg) {
        if (mIsOpenLog) {
            Log.e("YW_MW", getClass().getSimpleName() + ": " + msg);
        }
    }
}
