/*
 * Drives the Uwhy singleton through its main flows in order: init, login, switching account,
 * third-party login, a required update, exit, and calls made before init or login. Each test
 * checks the counters and token list that the callbacks in YwTestBase fill. Dialogs are found
 * through Robolectric's shadows. TestServers.await polls until an asynchronous server reply has
 * arrived. Because the base class drops the SDK singletons after each test, every test begins with
 * no init and no login.
 */
package com.drametor.ywsdk;

import android.content.DialogInterface;

import com.drametor.gamesdk.common.view.dialog.UpdateDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;
import com.drametor.ywsdk.callback.PayStatusCallBack;
import com.drametor.ywsdk.callback.QuestionnaireCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class YwFlowTest extends YwTestBase {

    /** A login asked before the guide consent and the config opens once they are done. */
    @Test
    public void loginAskedBeforeConsentOpensAfterInit() {
        // The guide consent is not preset here, so init stops at the consent alert before it
        // fetches the config.
        Uwhy.getInstance().init(activity, GAME, KEY, "1.0", initCallBack);
        TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The login is asked for while consent is still pending, so it must be held back rather
        // than opened.
        Uwhy.getInstance().login(activity, loginCallBack);
        assertNull(latest(LoginDialog.class));
        // Agreeing lets init go on to the config. The held login then opens on its own, without a
        // second login call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServers.await(() -> latest(LoginDialog.class) != null);
        assertEquals(1, initOk);
    }

    /** A config failure with the network up still opens the login that was asked for. */
    @Test
    public void configFailureStillOpensTheLogin() {
        // Presetting consent skips the guide alert, so the wrong key is the only thing that
        // changes the path, and the config request fails.
        com.drametor.gamesdk.common.cache.SharePreferencesCache.setAgreeGuide(true);
        Uwhy.getInstance().init(activity, GAME, "wrong-key", "1.0", initCallBack);
        Uwhy.getInstance().login(activity, loginCallBack);
        TestServers.await(() -> latest(LoginDialog.class) != null);
        // The login opened, but onInitSuccess never fired, so initOk stays zero.
        assertEquals(0, initOk);
    }

    /** Switch account after login -> switchAccount, and the login dialog again when asked for. */
    @Test
    public void switchAccountAfterLogin() {
        init();
        Uwhy.getInstance().login(activity, loginCallBack);
        // A unique code each time keeps the two third-party logins in this test apart on the
        // server.
        Uwhy.getInstance().thirdPartyLogin("wx", unique("code"));
        TestServers.await(() -> tokens.size() == 1);
        // By default a switch only reports switchAccount. No dialog follows, which the next two
        // asserts check.
        Uwhy.getInstance().switchAccountLogin();
        assertEquals(1, switched);
        assertNull(latest(LoginDialog.class));

        // With this flag set, the same switch also reopens the LoginDialog.
        Uwhy.getInstance().setShowSwitchAccountLogin(true);
        Uwhy.getInstance().login(activity, loginCallBack);
        Uwhy.getInstance().thirdPartyLogin("wx", unique("code"));
        TestServers.await(() -> tokens.size() == 2);
        Uwhy.getInstance().switchAccountLogin();
        assertEquals(2, switched);
        assertNotNull(latest(LoginDialog.class));
    }

    /** Third-party login -> login(token) (switchAccountAfterLogin takes it too); a refused one logs nothing in. */
    @Test
    public void thirdPartyLoginRefused() {
        init();
        Uwhy.getInstance().login(activity, loginCallBack);
        // An empty type is refused before any token is issued. The test waits for the expected
        // toast text instead of a callback.
        Uwhy.getInstance().thirdPartyLogin("", unique("code"));
        TestServers.await(() -> "第三方登录参数错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, tokens.size());
    }

    /** A config that requires an update shows UpdateDialog and keeps login closed. */
    @Test
    public void requiredUpdateKeepsLoginClosed() throws Exception {
        // Sets up a separate game, 9002, with a minimum version of 2, which is above the 1.0 that
        // init passes. Its config therefore demands an update.
        TestServers.get(YW + "/test/game?game_id=9002&key=k2&min_version=2&update_url=https://example.invalid/game.apk");
        com.drametor.gamesdk.common.cache.SharePreferencesCache.setAgreeGuide(true);
        Uwhy.getInstance().init(activity, "9002", "k2", "1.0", initCallBack);
        TestServers.await(() -> latest(UpdateDialog.class) != null);
        Uwhy.getInstance().login(activity, loginCallBack);
        // Asking for login while the update is pending shows no LoginDialog. The UpdateDialog
        // stays the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(0, initOk);
    }

    /** Exit -> the confirm -> exit(). */
    @Test
    public void exitAfterConfirm() {
        init();
        Uwhy.getInstance().login(activity, loginCallBack);
        // A one-element array lets the lambdas increment a count that is captured as effectively
        // final.
        final int[] exits = {0};
        Uwhy.getInstance().exit(() -> exits[0]++);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the confirm without calling the exit callback. A second exit call is
        // needed to get a fresh confirm.
        click(confirm, "btn_exit_cancel");
        assertEquals(0, exits[0]);
        Uwhy.getInstance().exit(() -> exits[0]++);
        click(ShadowDialog.getLatestDialog(), "btn_exit_confirm");
        assertEquals(1, exits[0]);
    }

    /** ChannelProject's gates: null activity, calls before login, ads before init and before login. */
    @Test
    public void gatesBeforeInitAndLogin() throws Exception {
        final List<Integer> adErrors = new ArrayList<>();
        RewardAdCallback ads = new RewardAdCallback() {
            public void onRewardVideoLoad() { }
            public void onRewardVideoLoadComplete() { }
            public void onRewardVideoLoadFail(YwAdError error) { adErrors.add(error.getCode()); }
            public void onRewardVideoShow() { }
            public void onRewardVideoShowFail(YwAdError error) { adErrors.add(error.getCode()); }
            public void onRewardVideoVerify(Boolean verify) { }
            public void onRewardVideoClosed() { }
        };
        final List<String> callbacks = new ArrayList<>();
        // A null activity fails at once. The assert runs with no await, so onFail is called
        // synchronously.
        Uwhy.getInstance().init(null, GAME, KEY, "1.0", initCallBack);
        assertEquals(1, initFail);
        // One ad error code is recorded before init and a second after init but before login. The
        // assert expects them in exactly that order.
        Uwhy.getInstance().loadVideoAd(ads);
        init();
        Uwhy.getInstance().loadVideoAd(ads);
        assertEquals(List.of(1007, 1011), adErrors);
        // a token the server knows is kept, but nobody logged in
        String token = new org.json.JSONObject(TestServers.get(YW + "/sdk/user/register?username=" + unique("g") + "&password=pass123"))
                .getJSONObject("data").getString("token");
        com.drametor.gamesdk.common.cache.SharePreferencesCache.setToken(token);

        // None of the role, level, pay or questionnaire calls below may reach the server, fire a
        // callback or open a dialog while nobody is logged in.
        Uwhy.getInstance().creatingRole("r1", "role", "s1", "server", 1, "");
        Uwhy.getInstance().levelLog("r1", "role", "s1", "server", 2, "");
        Uwhy.getInstance().pay("cp1", "6", "p1", "gem", "r1", "role", "s1", "server", 1, "", new PayStatusCallBack() {
            public void closePay() { callbacks.add("close"); }
            public void payFailed() { callbacks.add("failed"); }
            public void paySuccessful() { callbacks.add("paid"); }
        });
        Uwhy.getInstance().showQuestionnaire("q1", "1", new QuestionnaireCallback() {
            public void onQuestionnaireClose() { callbacks.add("close"); }
            public void onQuestionnaireComplete() { callbacks.add("complete"); }
            public void onQuestionnaireShow() { callbacks.add("show"); }
            public void onQuestionnaireShowFail() { callbacks.add("fail"); }
        });
        // Waits a fixed time because the check is for the absence of effects, and there is no
        // event to await.
        TestServers.settle(2000);
        assertTrue(callbacks.isEmpty());
        assertEquals(0, YwAfterLoginTest.reports(token).length());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
