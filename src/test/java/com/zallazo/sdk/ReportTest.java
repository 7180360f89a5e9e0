package com.zallazo.sdk;

import android.content.Intent;
import android.os.Looper;

import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.plugin.OaidSDKCore;
import com.zallazo.sdk.utils.GUtils;
import com.zallazo.sdk.verify.OToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends OnlyTestBase {

    /**
     * Wraps the checked exception so the call fits in an await lambda.
     */
    private static int count(String query) {
        try {
            return received(query).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** While resumed after login a signed report each minute; pause and logout stop it. */
    @Test
    @Config(instrumentedPackages = "com.zallazo.sdk.online") // its clock: Robolectric's
    public void onlineTimeIsReportedEachMinuteWhileResumed() throws Exception {
        initGame();
        OToken token = login(newName());
        String reports = "path=user/report&userId=" + token.getUserID();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        OnlySDK.getInstance().onResume();
        // 61 s rather than 60, so the one-minute report is strictly due.
        main.idleFor(Duration.ofSeconds(61));
        TestServers.await(() -> count(reports) == 1);

        OnlySDK.getInstance().onPause();
        // Three paused minutes would give three more reports if pause did not stop them; the next
        // count must be 2.
        main.idleFor(Duration.ofMinutes(3));
        OnlySDK.getInstance().onResume();
        main.idleFor(Duration.ofSeconds(61));
        TestServers.await(() -> count(reports) == 2);
        JSONArray sent = received(reports);
        for (int i = 0; i < 2; i++) {
            JSONObject call = sent.getJSONObject(i);
            // 60 in both: time is counted from the last resume, and paused minutes are excluded.
            assertEquals("60", call.getJSONObject("params").getString("seconds")); // from the last resume
            assertEquals(1, new JSONObject(call.getString("reply")).getInt("code")); // the sign held
        }

        OnlySDK.getInstance().onLogout();
        main.idleFor(Duration.ofMinutes(3));
        // Real time for a report wrongly sent on a background thread to reach the server before
        // the count.
        Thread.sleep(300);
        assertEquals(2, count(reports));
    }

    /**
     * The OAID broadcast sends the ad info and unregisters the receiver (each OnlySDK.init
     * registers it, the app's start and the game's, so the one broadcast arrives twice).
     */
    @Test
    public void oaidBroadcastSendsTheAdInfoAndUnregisters() {
        initGame();
        String adInfo = "path=user/advert&deviceId=" + GUtils.getDeviceID(app);
        Intent oaid = new Intent(OaidSDKCore.OAID_ACTION).putExtra(OaidSDKCore.OAID, "oaid-1");
        app.sendBroadcast(oaid);
        idle();
        // At least one, since both registrations receive the one broadcast.
        TestServers.await(() -> count(adInfo) >= 1);
        // After handling, no receiver for the action remains.
        assertFalse(shadowOf(app).hasReceiverForIntent(oaid));
    }

    /** Role data goes to the analytics URL (analytics on), with the logged-in user. */
    @Test
    public void roleDataReachesTheAnalyticsUrl() throws Exception {
        initGame();
        OToken token = login(newName());
        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setRoleID(newName());
        role.setRoleName("hero");
        role.setRoleLevel("1");
        role.setServerID(5);
        role.setServerName("server 5");
        OnlyPlatform.getInstance().submitExtraData(role);
        idle();
        String sent = "path=user&roleId=" + role.getRoleID();
        TestServers.await(() -> count(sent) == 1);
        JSONObject params = received(sent).getJSONObject(0).getJSONObject("params");
        assertEquals(token.getUserID() + "", params.getString("userId"));
        assertEquals("server 5", params.getString("serverName"));
    }
}
