package com.zallazo.sdk;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zallazo.sdk.activitys.XLoginActivity;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.utils.XGUtils;
import com.zallazo.sdk.verify.OToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends OnlyTestBase {

    /** A valid puid is authenticated by the server; an invalid one sends and keeps nothing. */
    @Test
    public void puidLoginGetsTheServersUser() throws Exception {
        initGame();
        String puid = newName();
        OToken token = login(puid);
        assertEquals("login 4", results.get(results.size() - 1));
        assertEquals(puid, token.getSdkUserID());
        // The server records each call with its reply as a JSON string, so the reply is parsed a
        // second time.
        JSONObject reply = new JSONObject(received("path=user/token&data=" + puid).getJSONObject(0).getString("reply"));
        assertEquals(reply.getJSONObject("data").getLong("userId"), token.getUserID());

        // An invalid puid: the stored puid stays the one that logged in, no token request for it
        // reaches the server, and the game gets no second token.
        typePuid("ab_");
        assertEquals(puid, app.getSharedPreferences("puid", Context.MODE_PRIVATE).getString("puid", ""));
        assertEquals(0, received("path=user/token&data=ab_").length());
        assertEquals(1, tokens.size());
    }

    /** A refused auth is a toast of the server's msg and no login; with no auth URL a local token. */
    @Test
    public void refusedAuthShowsTheMsgAndNoAuthUrlGivesALocalToken() throws Exception {
        initGame();
        String banned = newName();
        TestServers.get(SERVER + "/test/only/ban?name=" + banned);
        typePuid(banned);
        // The toast comes from work posted back to the main looper, so it is awaited rather than
        // read at once.
        TestServers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号已被封禁: " + banned, ShadowToast.getTextOfLatestToast());
        // Waits for the auth task to end first, otherwise the empty token list could hold only
        // because the task had not finished.
        awaitFailedTokenHandled();
        assertTrue(tokens.isEmpty());

        // SANDBOX is static and not among the singletons reset before each test, so the finally
        // block must restore it.
        Field sandbox = OnlySDK.class.getDeclaredField("SANDBOX");
        sandbox.setAccessible(true);
        sandbox.set(null, true); // the sandbox server URL is "test": no auth
        try {
            String puid = newName();
            OToken local = login(puid);
            assertEquals(puid, local.getSdkUserID());
            // User id 0 means no server user: the token is built locally.
            assertEquals(0, local.getUserID());
            assertEquals(0, received("path=user/token&data=" + puid).length());
        } finally {
            sandbox.set(null, false);
        }
    }

    private Intent nextXLogin() {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, hence the array. Each getNextStartedActivity call
        // consumes one started intent.
        TestServers.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(XLoginActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void xLogin(Intent intent, String account, String password) {
        // Robolectric does not run started activities, so the activity is built here from the
        // intent that was started.
        View root = Robolectric.buildActivity(XLoginActivity.class, intent).setup().get().getWindow().getDecorView();
        ((EditText) root.findViewWithTag("account")).setText(account);
        ((EditText) root.findViewWithTag("password")).setText(password);
        root.findViewWithTag("login").performClick();
    }

    private DialogFragment autoLoginDialog() {
        OnlyPlatform.getInstance().login(activity);
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("AutoLoginDialog");
    }

    /** The second stage: XLoginActivity after a refused first stage too, XBAND, AutoLoginDialog (no title), on a later start with no token, change account, code 31. */
    @Test
    public void secondStageKeepsTheAccountForAutoLogin() throws Exception {
        initGame();
        // startApp resets this to 0, so only this test runs with the second stage on.
        XGUtils.XSwitch = 1;
        String banned = newName();
        TestServers.get(SERVER + "/test/only/ban?name=" + banned);
        typePuid(banned);
        TestServers.await(() -> ("账号已被封禁: " + banned).equals(ShadowToast.getTextOfLatestToast()));
        // Consumes the XLoginActivity intent of the refusal, so the next call sees the one that
        // follows.
        nextXLogin();

        // With the second stage on, an accepted puid also leads to XLoginActivity and gives the
        // game no token.
        typePuid(newName());
        Intent intent = nextXLogin();
        assertTrue(tokens.isEmpty());

        String account = newName();
        xLogin(intent, account, "pw1");
        TestServers.await(() -> tokens.size() == 1);
        assertEquals("login 4", results.get(results.size() - 1));
        assertEquals(account, tokens.get(0).getSdkUserID());
        assertTrue(XGUtils.getBoolean(activity, "XBAND", false));

        // Three seconds on the main looper's clock let the dialog's delayed login run.
        assertTrue(autoLoginDialog().getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServers.await(() -> tokens.size() == 2);
        // The auto-login uses the kept account, so the server's user is the same.
        assertEquals(tokens.get(0).getUserID(), tokens.get(1).getUserID());

        Field tokenData = OnlySDK.class.getDeclaredField("tokenData");
        tokenData.setAccessible(true);
        // Dropping the token through reflection stands for a restart that keeps the stored XBAND
        // flag and account.
        tokenData.set(OnlySDK.getInstance(), null); // a later start: XBAND and the account kept, no token yet
        autoLoginDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServers.await(() -> tokens.size() == 3);
        assertEquals("login 4", results.get(results.size() - 1));
        assertEquals(tokens.get(0).getUserID(), tokens.get(2).getUserID());

        autoLoginDialog().getView().findViewWithTag("change").performClick();
        intent = nextXLogin();
        xLogin(intent, account, "wrong");
        // A wrong password starts XLoginActivity again.
        nextXLogin();
        TestServers.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        awaitFailedTokenHandled();
        // The default is true, so false shows XBAND was written false, not merely absent.
        assertFalse(XGUtils.getBoolean(activity, "XBAND", true));
        assertEquals(3, tokens.size());
    }

    /** The auth task's end on the main looper: it hands the refused token (user 0) to the ad-track plugin, then drops it. */
    private static void awaitFailedTokenHandled() {
        // The plugin logs "login:0" under the "shushu" tag for the refused token's user 0.
        TestServers.await(() -> ShadowLog.getLogsForTag("shushu").stream().anyMatch(log -> log.msg.equals("login:0")));
    }
}
