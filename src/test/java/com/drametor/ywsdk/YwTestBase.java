/*
 * Runs the SDK under Robolectric with ChannelApplication and a single plain Activity. Before each
 * test it waits for the server ports and sets up game 9001's config. The tests observe the SDK
 * through the counters and lists that the init, login and ad callbacks fill. The static helpers
 * find dialog views by resource name, so subclasses and JoinTest can type into views and click
 * them. After each test, reflection nulls the SDK's static INSTANCE fields, so no state carries
 * over between tests.
 */
package com.drametor.ywsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.drametor.gamesdk.channel.ChannelApplication;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import servers.TestServers;

/** The YW SDK as a game that uses it alone runs it: its own application, one activity, the YW stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public abstract class YwTestBase {
    /**
     * Port 18081 matches the port awaited in setUpGame.
     */
    static final String YW = "http://127.0.0.1:18081";
    static final String GAME = "9001";
    static final String KEY = "key-9001";

    Activity activity;
    /**
     * Each counter is incremented by a callback below. The tests read them to assert how often
     * init succeeded or failed and how many account switches occurred.
     */
    int initOk;
    int initFail;
    final List<String> tokens = new ArrayList<>();
    int switched;

    final InitCallBack initCallBack = new InitCallBack() {
        @Override
        public void onInitSuccess() {
            initOk++;
        }

        @Override
        public void onFail() {
            initFail++;
        }
    };

    final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void login(String token) {
            tokens.add(token);
        }

        @Override
        public void switchAccount() {
            switched++;
        }
    };

    /**
     * Filled by adCallback in the order the ad callbacks fire, as strings with any error code or
     * verify flag appended.
     */
    final List<String> events = new ArrayList<>();

    /** A game of this test's own on the YW server (real name force, ads), init, then a new account registered in the login dialog. */
    String loginTo(String gameAndConfig) throws Exception {
        // The argument begins with the game id, followed by config parameters, which the server
        // applies to that game.
        TestServers.get(YW + "/test/game?key=" + KEY + "&game_id=" + gameAndConfig);
        SharePreferencesCache.setAgreeGuide(true);
        // Takes the game id from before the first '&'. For example, 9003&x=1 gives 9003. The
        // argument must contain an '&', or substring is given -1 and throws.
        Uwhy.getInstance().init(activity, gameAndConfig.substring(0, gameAndConfig.indexOf('&')), KEY, "1.0", initCallBack);
        TestServers.await(() -> initOk == 1);
        Uwhy.getInstance().login(activity, loginCallBack);
        LoginDialog login = latest(LoginDialog.class);
        type(login, "et_account", unique("u"));
        type(login, "et_password", "pass123");
        click(login, "tv_register");
        // The registered game's config must require a real name, because the wait also needs the
        // MandatoryReaNameDialog to appear.
        TestServers.await(() -> tokens.size() == 1 && latest(MandatoryReaNameDialog.class) != null);
        return tokens.get(0);
    }

    final RewardAdCallback adCallback = new RewardAdCallback() {
        public void onRewardVideoLoad() {
            events.add("load");
        }

        public void onRewardVideoLoadComplete() {
            events.add("loaded");
        }

        public void onRewardVideoLoadFail(YwAdError error) {
            events.add("loadFail " + error.getCode());
        }

        public void onRewardVideoShow() {
            events.add("show");
        }

        public void onRewardVideoShowFail(YwAdError error) {
            events.add("showFail " + error.getCode());
        }

        public void onRewardVideoVerify(Boolean verify) {
            events.add("verify " + verify);
        }

        public void onRewardVideoClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUpGame() throws Exception {
        // Blocks until both ports accept connections, so the first request below does not fail on
        // a server that has not started yet.
        TestServers.awaitPort(18081);
        TestServers.awaitPort(443);
        // Sets up game 9001 with KEY on the server before the activity exists, so init can find
        // its config.
        TestServers.get(YW + "/test/game?game_id=" + GAME + "&key=" + KEY);
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK keeps its state in singletons: drop them so that each test starts as a fresh process. */
    @After
    public void dropSingletons() throws Exception {
        dropYwSingletons();
    }

    /**
     * Every listed class must declare a field named INSTANCE, or getDeclaredField throws and the
     * teardown fails. A non-static INSTANCE field is skipped.
     */
    public static void dropYwSingletons() throws Exception {
        String[] classes = {"com.drametor.ywsdk.Uwhy", "com.drametor.gamesdk.module.init.InitModule",
                "com.drametor.gamesdk.common.cache.MemoryCache", "com.drametor.gamesdk.module.account.AccountModule",
                "com.drametor.gamesdk.common.utils.DialogManagePool", "com.drametor.gamesdk.channel.base.BaseChannelInit",
                "com.drametor.gamesdk.channel.base.BaseChannelAccount", "com.drametor.gamesdk.channel.sdk.YwXsChannelSDKPay",
                "com.drametor.gamesdk.module.pay.PayModule", "com.drametor.gamesdk.module.data_log.DataLogModule"};
        for (String name : classes) {
            Field f = Class.forName(name).getDeclaredField("INSTANCE");
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** Init as a game does, the guide already agreed to; waits for onInitSuccess. */
    void init() {
        // Presetting consent skips the guide alert. The wait for initOk to reach one only works
        // once per test, since the counter starts at zero and is never reset.
        SharePreferencesCache.setAgreeGuide(true);
        Uwhy.getInstance().init(activity, GAME, KEY, "1.0", initCallBack);
        TestServers.await(() -> initOk == 1);
    }

    /**
     * Returns null unless the most recent dialog is showing and is of the asked type. A dismissed
     * dialog or a dialog of another type therefore reads as absent. The unchecked cast is guarded
     * by isInstance.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T latest(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && type.isInstance(dialog) && dialog.isShowing() ? (T) dialog : null;
    }

    /**
     * Resolves the id by name at runtime through MappingDerUtil, with resource type id.
     * findViewById returns null when the dialog has no such view.
     */
    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(MappingDerUtil.getResource(dialog.getContext(), "id", id));
    }

    /**
     * Throws ClassCastException if the view is not an EditText, and NullPointerException if the id
     * is missing.
     */
    public static void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /**
     * performClick runs the click listener synchronously on the calling thread.
     */
    public static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    /**
     * Appends nanoTime modulo 100000000 in base 36, at most six characters. For example, 99999999
     * becomes 1njchr.
     */
    static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }
}
