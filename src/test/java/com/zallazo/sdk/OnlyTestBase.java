package com.zallazo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.drametor.ywsdk.YwTestBase;
import com.zallazo.sdk.analytics.ODManager;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.online.OnlineTimeReport;
import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.utils.XGUtils;
import com.zallazo.sdk.verify.OToken;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import servers.TestServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a fresh install in a fresh process: the SDK's singletons are dropped, then
 * Robolectric creates OnlyApplication (lazily, on first use) and its start finishes; a game
 * Activity calls OnlyPlatform and records what reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class OnlyTestBase {
    /**
     * startApp waits for this port before any test runs.
     */
    static final String SERVER = "http://127.0.0.1:18080";
    /**
     * Each class, under com.zallazo.sdk, must have a static "instance" field. A singleton missing
     * here keeps its state into the next test of the same process.
     */
    private static final String[] SINGLETONS = {"OnlySDK", "ShuShuSDK", "platform.OnlyPlatform", "base.PluginFactory",
            "analytics.ODAgent", "online.OnlineTimeReport", "utils.OaidBroadReceiver", "plugin.OnlyUser", "plugin.OnlyPay",
            "plugin.OnlyPush", "plugin.OnlyShare", "plugin.OnlyAnalytics", "plugin.OnlyDownload", "plugin.OnlyAdTrack",
            "plugin.OnlyAdvertise", "plugin.OnlyAdLog", "plugin.OnlyRealName", "plugin.OnlyForbid", "plugin.OnlyOaid"};

    /** The joined program's tests keep the configured LingJing user and pay plugins. */
    boolean simpleMode = true;
    Application app;
    Activity activity;
    /**
     * await conditions read these lists while callbacks add to them; copy-on-write lets a read run
     * during an add without failing.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final List<OToken> tokens = new CopyOnWriteArrayList<>();

    final OnlyInitListener game = new OnlyInitListener() {
        public void onInitResult(int code, String msg) { results.add("init " + code); }
        public void onLoginResult(int code, OToken token) { results.add("login " + code); tokens.add(token); }
        public void onSwitchAccount(OToken token) { results.add("switch"); }
        public void onLogout() { results.add("logout"); }
        public void onPayResult(int code, String msg) { results.add("pay " + code); }
        public void onProductQueryResult(List<ProductQueryResult> list) { results.add("products"); }
        public void onResult(int code, String msg) { results.add("result " + code + " " + msg); }
        public void onAdResult(int code, String msg) { results.add("ad " + code); }
    };

    @Before
    public void startApp() throws Exception {
        TestServers.awaitPort(18080);
        for (String name : SINGLETONS) {
            Field field = Class.forName("com.zallazo.sdk." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // These static flags survive the singleton reset: not playing and paused is the state
        // before any resume.
        for (String flag : new String[]{"isPlaying", "pause"}) {
            Field field = OnlineTimeReport.class.getDeclaredField(flag);
            field.setAccessible(true);
            ((AtomicBoolean) field.get(null)).set(flag.equals("pause"));
        }
        YwTestBase.dropYwSingletons();
        ODManager.isSubmit = true;
        XGUtils.XSwitch = 0;
        // With lazy loading on, this call creates OnlyApplication and runs its start.
        app = RuntimeEnvironment.getApplication();
        // the start ends with ShuShu's init result, which hands on the distinct id
        TestServers.await(() -> !OnlySDK.getInstance().getDistinctId().isEmpty());
        // A subclass must set simpleMode before this runs, for example in its constructor.
        if (!simpleMode) {
            return;
        }
        // the Only SDK's own tests run it as a game configured with no user or pay plugin (simple mode)
        Field plugins = PluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginFactory.getInstance())).keySet().removeAll(List.of(IUser.PLUGIN_TYPE, IPay.PLUGIN_TYPE));
    }

    void initGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlyPlatform.getInstance().init(activity, game);
        // Init code 1 is success; other results stay in the list and the wait times out.
        TestServers.await(() -> results.contains("init 1"));
    }

    /** Logs in through PuidLoginDialog with the puid; returns the token the game got, if any. */
    OToken login(String puid) {
        int before = tokens.size();
        typePuid(puid);
        // Counts from the size before, since earlier logins' tokens stay in the list.
        TestServers.await(() -> tokens.size() > before);
        return tokens.get(tokens.size() - 1);
    }

    void typePuid(String puid) {
        OnlyPlatform.getInstance().login(activity);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(puid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String newName() {
        // "p" and 12 hex digits, e.g. "p3f2a9c01b7de". A name used only by this call keeps other
        // tests' server records, such as bans, out of the match.
        return "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    static JSONArray received(String query) throws Exception {
        return new JSONArray(TestServers.get(SERVER + "/test/only/received?" + query));
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
