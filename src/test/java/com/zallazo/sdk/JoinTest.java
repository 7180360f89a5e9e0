package com.zallazo.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.channel.Channel;
import com.drametor.gamesdk.common.config.LifeCycle;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.project.ChannelProject;
import com.drametor.mwsdk.plugins.PluginFactory;
import com.drametor.other.sdk.KSSDK;
import com.drametor.ywsdk.Uwhy;
import com.zallazo.example.ExampleGameActivity;
import com.zallazo.sdk.online.OnlineTimeReport;
import com.zallazo.sdk.platform.OnlyExitListener;
import com.zallazo.sdk.platform.OnlyPlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import servers.TestServers;

import static com.drametor.ywsdk.YwTestBase.click;
import static com.drametor.ywsdk.YwTestBase.latest;
import static com.drametor.ywsdk.YwTestBase.type;
import static com.drametor.ywsdk.YwTestBase.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The joined program as the example game runs it: OnlyApplication with both proxies, the example
 * game's Activity calling OnlyPlatform, the LingJing plugins over the YW SDK, and the stand-ins.
 */
public class JoinTest extends OnlyTestBase {
    private static final String YW = "http://127.0.0.1:18081";
    private static final String ADULT = "11010519491231002X";
    /**
     * A copy-on-write list lets awaits stream over the lines while println keeps adding them.
     */
    private final List<String> printed = new CopyOnWriteArrayList<>();
    private final PrintStream out = System.out;
    private ActivityController<ExampleGameActivity> controller;

    {
        simpleMode = false;
    }

    @Before
    public void startGame() throws Exception {
        TestServers.awaitPort(18081);
        // Records each println(String) line and still prints it; other print forms are not
        // recorded. restoreOut puts the original stream back.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                printed.add(line);
                super.println(line);
            }
        });
        // This must come before the activity's setup, which starts init; with the guide agreed,
        // init does not stop at the consent dialog and goes on to open the login.
        SharePreferencesCache.setAgreeGuide(true); // the player agreed to the guide on an earlier start
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        TestServers.await(() -> latest(LoginDialog.class) != null);
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** Logs a new YW account in through the YW login dialog; returns the YW token once the Only server's auth passed. */
    private String login() {
        LoginDialog dialog = latest(LoginDialog.class);
        type(dialog, "et_account", newName());
        type(dialog, "et_password", "pass123");
        click(dialog, "tv_register");
        // onLoginResult 4 is printed only after the Only server's auth passed; the YW token is
        // read from the preferences after that.
        TestServers.await(() -> printed.stream().anyMatch(line -> line.startsWith("[game] onLoginResult 4")));
        return SharePreferencesCache.getToken();
    }

    private static Dialog awaitDialogWith(String id) {
        // The dialogs in these flows share no class to test for, so the dialog is recognised by a
        // view id it contains.
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The app start attaches both proxies; the game's init reaches the YW SDK; init success, then the YW login dialog. */
    @Test
    public void startInitsTheYwSdkAndOpensItsLogin() {
        assertTrue(app instanceof OnlyApplication);
        assertTrue(printed.contains("[game] onInitResult 1 init success"));
        assertTrue(latest(LoginDialog.class).isShowing());
    }

    /** YW login -> YW token -> the Only server's auth checks it -> the game's onLoginResult(4); ShuShu's login; the online report. */
    @Test
    public void loginGoesThroughTheYwAndOnlyServers() throws Exception {
        String ywToken = login();
        JSONArray auths = received("path=user/token");
        // Only the last recorded auth request belongs to this login.
        JSONObject auth = auths.getJSONObject(auths.length() - 1);
        // The auth's data parameter must be exactly the JSON {"token": ywToken}.
        assertEquals(new JSONObject().put("token", ywToken).toString(), auth.getJSONObject("params").getString("data"));
        long userId = new JSONObject(auth.getString("reply")).getJSONObject("data").getLong("userId");
        assertEquals(userId, OnlySDK.getInstance().getUToken().getUserID());

        assertTrue(ShadowLog.getLogsForTag("shushu").stream().anyMatch(log -> log.msg.equals("login:" + userId)));
        Field playing = OnlineTimeReport.class.getDeclaredField("isPlaying");
        playing.setAccessible(true);
        assertTrue(((AtomicBoolean) playing.get(null)).get());
    }

    /** Only order -> LingJingPay -> YW order in yuan with its cents; unpaid -> 11; paid by the test -> the ad-track pay, then 10. */
    @Test
    public void payGoesFromTheOnlyOrderToTheYwOrder() throws Exception {
        login();
        TestServers.await(() -> latest(MandatoryReaNameDialog.class) != null); // the game's config requires a real name
        MandatoryReaNameDialog realName = latest(MandatoryReaNameDialog.class);
        type(realName, "et_real_name", "张三");
        type(realName, "et_id_card", ADULT);
        click(realName, "btn_real_name_submit");
        TestServers.await(() -> MemoryCache.getInstance().isIdCard());

        PayParams params = new PayParams();
        // The price is in cents: 1234 becomes a YW order amount of "12.34" in yuan.
        params.setPrice(1234);
        params.setProductId("p60");
        params.setProductName("60钻石");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRoleLevel(12);
        OnlyPlatform.getInstance().pay(controller.get(), params);
        String orderId = choosePay();
        JSONObject order = new JSONObject(TestServers.get(YW + "/test/order?order_id=" + orderId)).getJSONObject("data");
        assertEquals("12.34", order.getString("amount"));
        assertEquals(params.getOrderID(), order.getString("cp_order_id"));
        // The result is reported only when the game activity returns to the front; since nothing
        // was paid, it reports 11.
        controller.pause().resume();
        TestServers.await(() -> printed.contains("[game] onPayResult 11 pay fail"));

        OnlyPlatform.getInstance().pay(controller.get(), params);
        TestServers.get(YW + "/test/pay?order_id=" + choosePay());
        controller.pause().resume();
        TestServers.await(() -> printed.contains("[game] onPayResult 10 pay success"));
        assertTrue(ShadowLog.getLogsForTag("shushu").stream().anyMatch(log -> log.msg.startsWith("pay:")));
    }

    /** Chooses pay in the YW pay view; the YW order id from the page that it opens. */
    private String choosePay() {
        click(awaitDialogWith("btn_pay"), "btn_pay");
        // Choosing pay starts an activity; its data URI carries the YW order_id.
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        return Uri.parse(page.getDataString()).getQueryParameter("order_id");
    }

    /** Role data types 2 and 4 reach the YW role reports; a level that is no number and type 3 send nothing. */
    @Test
    public void roleDataReachesTheYwRoleReports() throws Exception {
        String ywToken = login();
        // Each pair holds a data type and a level. Type 3 and the level "x" send nothing, so only
        // {2,"1"} as create and {4,"30"} as level reach the server.
        String[][] submits = {{"3", "7"}, {"4", "x"}, {"2", "1"}, {"4", "30"}};
        for (String[] submit : submits) {
            UserExtraData data = new UserExtraData();
            data.setDataType(Integer.parseInt(submit[0]));
            data.setRoleID("r7");
            data.setRoleName("勇者");
            data.setServerID(2);
            data.setServerName("二区");
            data.setRoleLevel(submit[1]);
            OnlyPlatform.getInstance().submitExtraData(data);
        }
        // Waiting for at least two and then asserting exactly two shows that the other submits did
        // not add reports.
        TestServers.await(() -> reports(ywToken).length() >= 2);
        JSONArray reports = reports(ywToken);
        assertEquals(2, reports.length());
        String both = reports.toString();
        assertTrue(both, both.contains("\"type\":\"create\"") && both.contains("\"level\":\"1\"")
                && both.contains("\"type\":\"level\"") && both.contains("\"level\":\"30\""));
    }

    private static JSONArray reports(String token) {
        try {
            return new JSONObject(TestServers.get(YW + "/test/reports?token=" + token)).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logout -> Uwhy.switchAccountLogin -> the game's onLogout. */
    @Test
    public void logoutReachesTheGame() {
        login();
        OnlyPlatform.getInstance().logout();
        TestServers.await(() -> printed.contains("[game] onLogout"));
    }

    /** Exit -> the YW confirm (its confirm ends the process, so it is not clicked here). */
    @Test
    public void exitAsksTheYwConfirm() {
        OnlyPlatform.getInstance().exitSDK(new OnlyExitListener() {
            @Override
            public void onGameExit() {
                printed.add("onGameExit");
            }
        });
        assertNotNull(awaitDialogWith("btn_exit_confirm"));
        assertTrue(!printed.contains("onGameExit"));
    }

    /** The example's lifecycle through OnlySDK reaches the YW channel; a restart reaches its own handler, not start. */
    @Test
    public void lifecycleReachesTheYwChannel() throws Exception {
        // Reflection reaches Uwhy.mChannelProject and then ChannelProject.mChannel to read the
        // lifecycle state the channel last received.
        Field project = Uwhy.class.getDeclaredField("mChannelProject");
        project.setAccessible(true);
        Field channel = ChannelProject.class.getDeclaredField("mChannel");
        channel.setAccessible(true);
        Channel yw = (Channel) channel.get(project.get(Uwhy.getInstance()));
        controller.pause();
        assertEquals(LifeCycle.onPause, yw.mLifeCycle);
        controller.resume();
        assertEquals(LifeCycle.onResume, yw.mLifeCycle);
        controller.pause().stop();
        assertEquals(LifeCycle.onStop, yw.mLifeCycle);
        // OnlySDK.onRestart alone leaves the state at onStop; it changes only when the activity's
        // restart goes on to onStart.
        OnlySDK.getInstance().onRestart();
        assertEquals(LifeCycle.onStop, yw.mLifeCycle);
        controller.restart();
        assertEquals(LifeCycle.onStart, yw.mLifeCycle);
    }

    /** The example's YYSDK calls register KSSDK and report activation through its printing ReportData. */
    @Test
    public void exampleReportsTheActivation() {
        assertTrue(PluginFactory.getPlugins().get("KSSDK") instanceof KSSDK);
        assertTrue(printed.stream().anyMatch(line -> line.startsWith("[game] YYSDK report log/sdk-active-log")));
    }
}
