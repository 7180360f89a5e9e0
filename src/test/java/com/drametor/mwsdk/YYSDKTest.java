/*
 * Robolectric tests that drive YYSDK through its attach, application-init and init calls, then
 * check what the KSSDK plugin found in PluginFactory reports. Report paths and payloads land in
 * the test's own ReportData lambda. TurboAgent calls are read from its recorded list, counted from
 * a size taken before the step under test. The cases cover activation on init, silence for another
 * serial or a switched-off init, and events dropped before init but forwarded after it.
 */
package com.drametor.mwsdk;

import android.app.Activity;
import android.app.Application;

import com.drametor.mwsdk.base.MWStatistics;
import com.drametor.mwsdk.base.ReportData;
import com.drametor.mwsdk.plugins.PluginFactory;
import com.drametor.other.sdk.KSSDK;
import com.kwai.monitor.log.TurboAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The statistics SDK as a game calls it: YYSDK finds the routers, KSSDK reports through the caller's ReportData. */
@RunWith(RobolectricTestRunner.class)
public class YYSDKTest {
    private final List<String> paths = new ArrayList<>();
    private final List<HashMap<String, String>> reports = new ArrayList<>();
    /**
     * Records each report in call order, so paths.get(i) and reports.get(i) come from the same
     * call.
     */
    private final ReportData reportData = (path, data) -> {
        paths.add(path);
        reports.add(data);
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        YYSDK.getInstance().onAppAttachBaseContext(app, app);
    }

    private MWStatistics kssdk() {
        return (MWStatistics) PluginFactory.getPlugins().get("KSSDK");
    }

    /**
     * TurboAgent's list grows across steps, so callers pass the size taken before their step. With
     * 3 earlier calls and 2 new ones, this returns the last 2.
     */
    private List<String> turboCallsAfter(int before) {
        List<String> calls = TurboAgent.getCalls();
        return calls.subList(before, calls.size());
    }

    @Test
    public void attachFindsTheRouterAndRegistersKSSDK() {
        assertTrue(kssdk() instanceof KSSDK);
    }

    @Test
    public void initWithTheSerialNumberReportsActivation() {
        int before = TurboAgent.getCalls().size();
        // The fourth argument, "4", is the serial that leads to activation. With "5" in the next
        // test, nothing is reported.
        YYSDK.getInstance().onApplicationInit(app, "a", "b", "4");
        YYSDK.getInstance().init(app, true, reportData, "app-7", "Game");

        assertEquals(List.of("init:app-7,Game,快手,false"), turboCallsAfter(before));
        assertEquals(List.of("log/sdk-active-log"), paths);
        HashMap<String, String> expected = new HashMap<>();
        expected.put("sdk", "4");
        expected.put("platform_id", "4");
        expected.put("app_name", "Game");
        assertEquals(expected, reports.get(0));
    }

    @Test
    public void anotherSerialNumberOrSwitchedOffReportsNothing() {
        YYSDK.getInstance().onApplicationInit(app, "a", "b", "5");
        YYSDK.getInstance().init(app, true, reportData, "app-7", "Game");
        assertTrue(paths.isEmpty());

        // Attaches again and inits with no serial and the switch false; a later registered event
        // must still report nothing.
        YYSDK.getInstance().onAppAttachBaseContext(app, app);
        YYSDK.getInstance().onApplicationInit(app, "a");
        YYSDK.getInstance().init(app, false, reportData, "app-7", "Game");
        kssdk().registered("phone");
        assertTrue(paths.isEmpty());
    }

    @Test
    public void eventsAfterInitAreReportedAndDroppedBefore() {
        kssdk().registered("phone");
        kssdk().pay("gem", "g1", "wx", true, 600);
        assertTrue(paths.isEmpty());

        YYSDK.getInstance().onApplicationInit(app);
        YYSDK.getInstance().init(app, true, reportData, "app-7", "Game");
        int before = TurboAgent.getCalls().size();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MWStatistics ks = kssdk();
        ks.registered("phone");
        ks.pay("gem", "g1", "wx", true, 600);
        ks.pay("gem", "g1", "wx", false, 300);
        ks.creatingRole("hero");
        // levelLog(0) adds no TurboAgent call while levelLog(3) adds onGameUpgradeRole:3. The
        // failed pay of 300 reaches ReportData with status 0 but gives no onPay.
        ks.levelLog(0);
        ks.levelLog(3);
        ks.onPause(activity);
        ks.onResume(activity);
        // These four page calls yield a single onPageResume followed by a single onPagePause.
        ks.onResume(activity);
        ks.onPause(activity);

        assertEquals(List.of("log/sdk-active-log", "log/sdk-register-log", "log/sdk-pay-log", "log/sdk-pay-log"), paths);
        assertEquals("600", reports.get(2).get("amount"));
        assertEquals("1", reports.get(2).get("status"));
        assertEquals("0", reports.get(3).get("status"));
        assertEquals(List.of("onRegister:", "onPay:600.0", "onGameCreateRole:hero", "onGameUpgradeRole:3",
                "onPageResume:Activity", "onPagePause:Activity"), turboCallsAfter(before));
    }
}
