/*
 * Runs SDK start-up on one shared instance. The application hooks store the Application and
 * context. init() stores the game id, key and version, then either shows the consent dialog or
 * goes straight to fetching the game config. Consent is kept in SharePreferencesCache, so the
 * dialog appears only until the user agrees once, and agreeing then fetches the config.
 * getGameConfiguration() moves mConfigApiStatus to loading and then to success or fail, caches the
 * config in MemoryCache, shows an update dialog when the server asks for one, and passes the
 * result to the listener saved by init(); it relies on the activity and listener stored there.
 */
package com.drametor.gamesdk.module.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.config.ApiStatus;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.HttpUtil;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化模块：引导同意、游戏配置、更新检测
 */
public class InitModule {
    //聚合广告SDK的类，存在即视为导入了广告插件
    private static final String JU_HE_AD_SDK_CLASS = "com.bytedance.msdk.api.TTMediationAdSdk";
    /**
     * volatile so that the double-checked lock in getInstance() publishes a fully built instance.
     */
    private volatile static InitModule INSTANCE;
    private Application mApplication;
    /**
     * Set by either application hook; the later call wins, and getApplicationContext() returns
     * whichever context was stored last.
     */
    private Context mContext;
    /**
     * Activity from init(), used as the owner of the consent and update dialogs.
     */
    private Activity mActivity;
    //初始化模块结果
    private CallBackListener<GameConfigResult> mInitModuleListener;
    //项目初始化状态
    private boolean mInitState;
    //配置接口状态
    public ApiStatus mConfigApiStatus = ApiStatus.ApiStatusNone;

    public static InitModule getInstance() {
        if (INSTANCE == null) {
            synchronized (InitModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitModule();
                }
            }
        }
        return INSTANCE;
    }

    public void attachBaseContext(Application application, Context base) {
        mApplication = application;
        mContext = base;
    }

    public void initApplication(Application application, Context context) {
        mApplication = application;
        mContext = context;
        // Only this hook sets up logging; attachBaseContext() stores the same fields without it.
        LogUtil.init(context);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /**
     * 模块初始化：未同意引导时先弹引导，同意后获取游戏配置；结果交给 listener
     *
     * @param openLog true 时打开SDK日志
     */
    public void init(Activity activity, String gameId, String key, String gameVersion,
                     CallBackListener<GameConfigResult> listener, boolean openLog) {
        // openLog can only switch API logging on; false leaves any earlier setting as it was.
        if (openLog) {
            LogUtil.setApiOpenLog(true);
        }
        mActivity = activity;
        mInitModuleListener = listener;
        // The key is stored before the config request, which reads it back from MemoryCache.
        MemoryCache.getInstance().setGame(gameId, key, gameVersion);
        // Without stored consent the method returns here. The config is fetched later from the
        // dialog's agree button, and the listener saved above still receives that result.
        if (!SharePreferencesCache.getAgreeGuide()) {
            showGuide();
            return;
        }
        getGameConfiguration();
    }

    /**
     * 用户协议与隐私引导，只有同意才继续
     */
    private void showGuide() {
        // The dialog has only an agree button and cannot be cancelled, so start-up stays paused
        // until the user agrees.
        new AlertDialog.Builder(mActivity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！请阅读并同意《用户协议》与《隐私政策》后继续。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is saved before the fetch, so later init() calls skip the dialog
                        // even if this fetch fails.
                        SharePreferencesCache.setAgreeGuide(true);
                        getGameConfiguration();
                    }
                })
                .show();
    }

    /**
     * 获取游戏配置；需要更新时弹出更新框
     */
    public void getGameConfiguration() {
        // Loading marks a request in flight, so getConfigApiStatus() can tell a pending fetch
        // apart from one that never started (None).
        mConfigApiStatus = ApiStatus.ApiStatusLoading;
        Map<String, String> params = new HashMap<>();
        params.put("key", MemoryCache.getInstance().getGameKey());
        HttpUtil.post("/sdk/game/config", params, GameConfigResult.class, new CallBackListener<GameConfigResult>() {
            @Override
            public void onSuccess(GameConfigResult gameConfigResult) {
                MemoryCache.getInstance().setGameConfig(gameConfigResult);
                MemoryCache.getInstance().setWxAppId(gameConfigResult.getWx_app_id());
                // Only an is_update value of exactly 1 counts; any other value skips the update
                // dialog and leaves the need-update flag untouched.
                if (gameConfigResult.getIs_update() == 1) {
                    MemoryCache.getInstance().setNeedUpdate(true);
                    UpdateDialog updateDialog = new UpdateDialog(mActivity, MappingDerUtil.getResource(mActivity, "style", "yw_common_dialog"));
                    // Registered under its simple class name so other code can find this dialog in
                    // the pool.
                    DialogManagePool.getInstance().put(UpdateDialog.class.getSimpleName(), updateDialog);
                    updateDialog.show(gameConfigResult);
                }
                // Success is recorded and the listener is called even when an update dialog is
                // showing; start-up is not held back by the update.
                mConfigApiStatus = ApiStatus.APiStatusSuccess;
                if (mInitModuleListener != null) {
                    mInitModuleListener.onSuccess(gameConfigResult);
                }
            }

            @Override
            public void onFailure(int code, int status, String msg) {
                LogUtil.e("获取配置失败 code = %d msg = %s", code, msg);
                mConfigApiStatus = ApiStatus.ApiStatusFail;
                if (mInitModuleListener != null) {
                    mInitModuleListener.onFailure(code, msg);
                }
            }
        });
    }

    public ApiStatus getConfigApiStatus() {
        return mConfigApiStatus;
    }

    /**
     * Looks up the aggregation ad SDK class by name. Finding it means the ad plugin is packaged
     * with the app, and a ClassNotFoundException means it is not; no instance is created.
     */
    public boolean isHasJuHeADSdk() {
        try {
            Class.forName(JU_HE_AD_SDK_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setInitState(boolean initState) {
        mInitState = initState;
    }

    public boolean isInitState() {
        return mInitState;
    }
}
