/*
 * Runs the steps after a login as separate calls: show a floating view, show the login
 * announcement, ask AccountModule for a real-name check, and start a heartbeat on the main looper.
 * A single instance holds the activity and project login listener given by init, and the dialogs
 * it builds read both. The heartbeat repeats every HEART_TIME as each response or failure
 * reschedules it, and stops when the server answers with the anti-addiction code.
 * checkRealNameLogin takes a real-name check result, records in MemoryCache whether the player
 * counts as verified and may show a dialog.
 */
package com.drametor.gamesdk.channel.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.callback.ReaNameCallBack;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.IAccountV;
import com.drametor.gamesdk.module.account.view.AnnouncementDialog;
import com.drametor.gamesdk.module.account.view.AntiAddictionDialog;
import com.drametor.gamesdk.module.account.view.FloatView;

/**
 * 登录成功后的动作：悬浮球、公告、实名、心跳（防沉迷）
 */
public class BaseChannelAccount {
    //心跳间隔
    public static final long HEART_TIME = 60 * 1000;
    //心跳返回码：未成年人游戏时间已用完
    private static final int CODE_ANTI_ADDICTION = 3001;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static BaseChannelAccount INSTANCE;
    /**
     * Bound to the main looper, so heartbeat runnables posted here run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private FloatView mFloatView;
    //项目的登录回调（防沉迷退出）
    private AccountListener<String> mAccountListener;

    public static BaseChannelAccount getInstance() {
        if (INSTANCE == null) {
            // The lock is taken only while INSTANCE is still null; the second check stops two
            // threads that both passed the first from creating two instances.
            synchronized (BaseChannelAccount.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseChannelAccount();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Both values are replaced on every call; the last caller wins, and a null listener is stored
     * as is.
     */
    public void init(Activity activity, AccountListener<String> accountListener) {
        mActivity = activity;
        mAccountListener = accountListener;
    }

    /**
     * 显示悬浮球，点击打开详情
     */
    public void onLoginSuccessShowFloatWindowAction1() {
        // Any earlier floating view is hidden before a new one is made, so a second login does not
        // leave two on screen.
        if (mFloatView != null) {
            mFloatView.hide();
        }
        mFloatView = new FloatView(mActivity, mActivity);
        // A final local is captured so the click handler opens details on this view even after
        // mFloatView is replaced.
        final FloatView floatView = mFloatView;
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatView.showDetailedLayout();
            }
        });
        floatView.show();
    }

    /**
     * 登录结果带公告时显示公告
     */
    public void onLoginSuccessCheckAnnouncementAction2(LoginResult loginResult) {
        // TextUtils.isEmpty covers both null and empty, so either shows nothing.
        if (!TextUtils.isEmpty(loginResult.getAnnouncement())) {
            new AnnouncementDialog(mActivity, theme()).show(loginResult.getAnnouncement());
        }
    }

    /**
     * 登录后检测实名，结果回到 onSubCheckRealName("login")
     */
    public void onLoginSuccessCheckRealNameAction3(LoginResult loginResult) {
        // The literal "login" tags this check so its result can be told apart from other real-name
        // checks.
        AccountModule.getInstance().loadCheckRealName(loginResult.getToken(), "login");
    }

    /**
     * 开启心跳：每 HEART_TIME 上报一次，未成年人时间用完时弹防沉迷并停止心跳
     */
    public void onLoginSuccessTimerAction4(LoginResult loginResult) {
        // Clears every pending post on this handler first, so a call after a re-login restarts the
        // timer instead of running two heartbeats; the first report comes after HEART_TIME (60000
        // ms), not at once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mHeartRunnable, HEART_TIME);
    }

    private final Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one heartbeat for the cached game id and reports to mHeartView, which
            // decides whether to post the next run.
            AccountModule.getInstance().getPresenter().loadHeartbeatEvent(MemoryCache.getInstance().getGameId(), mHeartView);
        }
    };

    private final IAccountV mHeartView = new IAccountV() {
        @Override
        public void onHeartSuccess(ResponseResult<LoginResult> responseResult) {
            // Code 3001 shows the anti-addiction dialog with the server message and posts nothing,
            // so the heartbeat stops; any other code schedules the next run 60000 ms later.
            if (responseResult.getCode() == CODE_ANTI_ADDICTION) {
                new AntiAddictionDialog(mActivity, theme()).show(responseResult.getMsg(), mAccountListener);
            } else {
                mHandler.postDelayed(mHeartRunnable, HEART_TIME);
            }
            // The response goes on to AccountModule in both cases, after the dialog or the
            // reschedule.
            AccountModule.getInstance().onHeartSuccess(responseResult);
        }

        @Override
        public void onRequestFailed(int code, int status, String msg) {
            LogUtil.e("心跳失败 code = %d msg = %s", code, msg);
            // A failed request keeps the heartbeat going at the same interval; this path always
            // posts again.
            mHandler.postDelayed(mHeartRunnable, HEART_TIME);
        }

        // The remaining callbacks are empty because this view is only passed to heartbeat
        // requests.
        @Override
        public void onCheckRealNameSuccess(String type, CheckRealNameResult checkRealNameResult) {
        }

        @Override
        public void onThirdPartyLoginSuccess(LoginResult loginResult) {
        }

        @Override
        public void onChannelRegSuccess(LoginResult loginResult) {
        }

        @Override
        public void onQuestionnaireGeneratedSuccess(GenerateQuestionnaireResult generateQuestionnaireResult) {
        }
    };

    /**
     * 登录时的实名：display 1 弹实名（force 1 时不能关闭），已实名则支付前不再检测
     */
    public void checkRealNameLogin(Activity activity, CheckRealNameResult checkRealNameResult, AccountListener<String> accountListener) {
        // Replaces the stored project listener with the one given here.
        mAccountListener = accountListener;
        // The flag is true whenever display is not 1: display 0 stores true and returns with no
        // dialog; display 1 stores false and shows the dialog.
        MemoryCache.getInstance().setIdCard(checkRealNameResult.getDisplay() != 1);
        if (checkRealNameResult.getDisplay() != 1) {
            return;
        }
        // force is passed through unchanged; the dialog's callback only logs whether real-name
        // entry finished, so neither outcome changes the stored flag here.
        new MandatoryReaNameDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog")).show(checkRealNameResult.getForce(), "login", new ReaNameCallBack() {
            @Override
            public void failureRealName() {
                LogUtil.d("登录实名未完成");
            }

            @Override
            public void onSuccessRealName(LoginResult loginResult) {
                LogUtil.d("登录实名完成");
            }
        });
    }

    /**
     * Looks up the shared dialog style by name for the announcement and anti-addiction dialogs.
     */
    private int theme() {
        return MappingDerUtil.getResource(mActivity, "style", "yw_common_dialog");
    }
}
