package com.zallazo.sdk;

import android.content.Intent;

import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.plugin.OaidSDKCore;
import com.zallazo.sdk.plugin.OnlyAdTrack;
import com.zallazo.sdk.plugin.OnlyUser;
import com.zallazo.sdk.utils.GUtils;

import org.json.JSONArray;
import org.junit.Test;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends OnlyTestBase {

    /**
     * Filtered by the current distinct id, so events of earlier installs do not count.
     */
    private static JSONArray events(String event) throws Exception {
        return new JSONArray(TestServers.get(SERVER + "/test/only/events?event=" + event
                + "&distinct_id=" + OnlySDK.getInstance().getDistinctId()));
    }

    private static String props(JSONArray events) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < events.length(); i++) sb.append(events.getJSONObject(i).getJSONObject("properties").toString());
        return sb.toString();
    }

    /** The app start reads the config and ShuShu's init events arrive once per install. */
    @Test
    public void appStartReadsConfigAndTracksInitOncePerInstall() throws Exception {
        assertTrue(app instanceof OnlyApplication);
        assertEquals(1001, OnlySDK.getInstance().getAppID());
        // ONLY_SANDBOX=false: the server key, not the sandbox's ("test")
        assertEquals(SERVER + "/ufo/api/1001/user/token", OnlySDK.getInstance().getAuthURL());
        // Three events from the start: "start", the failed result, "end".
        TestServers.await(() -> uncheckedLength("init_sdk") == 3);
        // at the app start the YW SDK (LingJing) has no activity yet: that init fails
        String start = props(events("init_sdk"));
        assertTrue(start, start.contains("\"init\":\"start\"") && start.contains("\"init_result\":\"failed\"") && start.contains("\"init\":\"end\""));

        initGame(); // the game's init success reaches ShuShu's listener too
        ShuShuSDK.getInstance().login("42"); // sent after anything that init result would send
        // The fifth event carries account 42, so it comes after the login. Exactly 5 then shows
        // the game's init result added one event.
        TestServers.await(() -> uncheckedLength("init_sdk") >= 5);
        JSONArray all = events("init_sdk");
        assertEquals(5, all.length());
        assertEquals("success", all.getJSONObject(3).getJSONObject("properties").getString("init_result"));
        assertEquals("42", all.getJSONObject(4).getString("account_id"));
    }

    private static int uncheckedLength(String event) {
        try {
            return events(event).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Init registers the OAID receiver, loads the plugins, and success waits for the device info. */
    @Test
    public void initSucceedsAfterTheDeviceInfoReachedTheServer() throws Exception {
        String deviceId = GUtils.getDeviceID(app);
        // -1 until the callback runs; any count, even 0, ends the wait.
        int[] devicesAtInit = {-1};
        activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OnlyPlatform.getInstance().init(activity, new com.zallazo.sdk.platform.OnlyInitListener() {
            public void onInitResult(int code, String msg) {
                try {
                    // Counted inside the callback, so it shows what reached the server before
                    // success was reported.
                    devicesAtInit[0] = received("path=user&deviceId=" + deviceId).length();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            public void onLoginResult(int code, com.zallazo.sdk.verify.OToken token) { }
            public void onSwitchAccount(com.zallazo.sdk.verify.OToken token) { }
            public void onLogout() { }
            public void onPayResult(int code, String msg) { }
            public void onProductQueryResult(java.util.List<ProductQueryResult> list) { }
            public void onResult(int code, String msg) { }
            public void onAdResult(int code, String msg) { }
        });
        TestServers.await(() -> devicesAtInit[0] >= 0);
        // one from the app's start, one from this init
        assertEquals(2, devicesAtInit[0]);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(OaidSDKCore.OAID_ACTION)));
        // this init loaded the plugins anew: the simple user (login only), not the app start's LingJing user
        assertTrue(OnlyUser.getInstance().isSupport("login"));
        assertFalse(OnlyUser.getInstance().isSupport("exit"));
        assertTrue(OnlyAdTrack.getInstance().isSupport("pay"));
    }

    /** The lifecycle reaches the registered callbacks; ShuShu's "app" event on the first onCreate only. */
    @Test
    public void lifecycleReachesCallbacksAndAppEventIsSentOnce() throws Exception {
        StringBuilder calls = new StringBuilder();
        OnlySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.append("result,"); }
            public void onCreate() { calls.append("create,"); }
            public void onStart() { calls.append("start,"); }
            public void onPause() { calls.append("pause,"); }
            public void onResume() { calls.append("resume,"); }
            public void onNewIntent(Intent intent) { calls.append("intent,"); }
            public void onStop() { calls.append("stop,"); }
            public void onDestroy() { calls.append("destroy,"); }
            public void onRestart() { calls.append("restart,"); }
            public void onBackPressed() { calls.append("back,"); }
            public void onConfigurationChanged(android.content.res.Configuration newConfig) { calls.append("config,"); }
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.append("permission,"); }
        });
        OnlySDK sdk = OnlySDK.getInstance();
        sdk.onCreate();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, null);
        sdk.onBackPressed();
        sdk.onConfigurationChanged(app.getResources().getConfiguration());
        sdk.onRequestPermissionResult(1, new String[0], new int[0]);
        sdk.onDestroy();
        // One entry per call, in call order: every lifecycle call reaches the callback once.
        assertEquals("create,start,resume,pause,stop,restart,intent,result,back,config,permission,destroy,", calls.toString());

        ShuShuSDK.getInstance().login("7"); // sent after any "app" event of the onCreate calls
        // Three start events plus the login's: once it arrives, any "app" event sent by onCreate
        // has arrived too.
        TestServers.await(() -> uncheckedLength("init_sdk") == 4);
        assertEquals(1, events("app").length());
    }
}
