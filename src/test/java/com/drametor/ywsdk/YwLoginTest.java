/*
 * Exercises the LoginDialog's ways in by filling its fields and clicking its views by resource
 * name: registration and password login, one-click registration, phone plus SMS code with a
 * password reset, and automatic login from a kept token. Each successful login appends a token to
 * the base class's list, so the tests count logins by that list's size. Re-opening the dialog
 * after a login takes switchAccountLogin followed by login. The SMS code is read back from a test
 * endpoint on the server.
 */
package com.drametor.ywsdk;

import android.widget.TextView;

import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.view.dialog.ScreenshotShowDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.view.AutomaticLoginDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class YwLoginTest extends YwTestBase {

    /**
     * Runs the base init, which waits for success, then asks for login. The dialog is expected
     * synchronously after that, so a null here means login did not open it at once.
     */
    private LoginDialog openLogin() {
        init();
        Uwhy.getInstance().login(activity, loginCallBack);
        LoginDialog dialog = latest(LoginDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * The server records the code it issued for each phone number, and its test endpoint returns
     * it under data.code.
     */
    private String smsCode(String phone) throws Exception {
        return new JSONObject(TestServers.get(YW + "/test/sms?phone=" + phone)).getJSONObject("data").getString("code");
    }

    /** Registration, then username and password -> login(token); a wrong password -> the server's message and no login. */
    @Test
    public void registerThenLoginWithPassword() {
        LoginDialog dialog = openLogin();
        String name = unique("u");
        type(dialog, "et_account", name);
        type(dialog, "et_password", "secret1");
        // Registering also logs the new account in, which gives exactly one token.
        click(dialog, "tv_register");
        TestServers.await(() -> tokens.size() == 1);
        // The token handed to the game is the same one stored in preferences.
        assertEquals(tokens.get(0), SharePreferencesCache.getToken());

        // The switch alone opens nothing, so login is asked for again to get a fresh dialog.
        Uwhy.getInstance().switchAccountLogin();
        Uwhy.getInstance().login(activity, loginCallBack);
        LoginDialog again = latest(LoginDialog.class);
        type(again, "et_account", name);
        type(again, "et_password", "wrong-1");
        click(again, "btn_login");
        // A wrong password is reported by toast only. The token count staying at one proves no
        // login happened.
        TestServers.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, tokens.size());
        type(again, "et_password", "secret1");
        click(again, "btn_login");
        TestServers.await(() -> tokens.size() == 2);
        // A successful login closes the dialog.
        assertTrue(!again.isShowing());
    }

    /** One-click registration shows the new name and password, which then log in. */
    @Test
    public void oneClickRegistrationShowsNameAndPassword() {
        LoginDialog dialog = openLogin();
        click(dialog, "tv_random_register");
        TestServers.await(() -> latest(ScreenshotShowDialog.class) != null);
        ScreenshotShowDialog shown = latest(ScreenshotShowDialog.class);
        // The account and password views carry a label prefix, which is stripped to get the raw
        // values.
        String name = ((TextView) view(shown, "tv_screenshot_account")).getText().toString().replace("账号：", "");
        String password = ((TextView) view(shown, "tv_screenshot_password")).getText().toString().replace("密码：", "");
        // One-click registration shows the credentials but does not log in until enter is clicked.
        assertTrue(tokens.isEmpty());
        click(shown, "btn_screenshot_enter");
        TestServers.await(() -> tokens.size() == 1);

        Uwhy.getInstance().switchAccountLogin();
        Uwhy.getInstance().login(activity, loginCallBack);
        LoginDialog again = latest(LoginDialog.class);
        type(again, "et_account", name);
        type(again, "et_password", password);
        click(again, "btn_login");
        TestServers.await(() -> tokens.size() == 2);
    }

    /** Phone and the issued SMS code -> login; a wrong code refused; forget password sets a new one. */
    @Test
    public void phoneCodeLoginAndForgetPassword() throws Exception {
        LoginDialog dialog = openLogin();
        // Eight digits taken from nanoTime, zero-padded after the 138 prefix, give an 11-digit
        // number that differs between runs. For example, 1234567 becomes 13801234567.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000L);
        // The account tab is selected when the dialog opens. Clicking the phone tab must move the
        // selection, not add to it.
        assertTrue(view(dialog, "tv_tab_account").isSelected());
        click(dialog, "tv_tab_phone");
        assertTrue(view(dialog, "tv_tab_phone").isSelected() && !view(dialog, "tv_tab_account").isSelected());
        type(dialog, "et_phone", phone);
        click(dialog, "btn_get_code");
        TestServers.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode(phone);
        // Picks a code that is guaranteed to differ from the issued one, so the refusal is
        // certain.
        type(dialog, "et_code", code.equals("000000") ? "111111" : "000000");
        click(dialog, "btn_phone_login");
        TestServers.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tokens.isEmpty());
        type(dialog, "et_code", code);
        click(dialog, "btn_phone_login");
        TestServers.await(() -> tokens.size() == 1);

        Uwhy.getInstance().switchAccountLogin();
        Uwhy.getInstance().login(activity, loginCallBack);
        LoginDialog again = latest(LoginDialog.class);
        click(again, "tv_tab_phone");
        type(again, "et_phone", phone);
        click(again, "btn_get_code");
        TestServers.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh code is fetched because the reset below needs a code issued for this request.
        type(again, "et_code", smsCode(phone));
        type(again, "et_new_password", "newpass9");
        click(again, "tv_forget_password");
        // A successful reset fills the account field, and that is the only signal awaited before
        // logging in with the new password.
        TestServers.await(() -> ((TextView) view(again, "et_account")).length() > 0);
        type(again, "et_password", "newpass9");
        click(again, "btn_login");
        TestServers.await(() -> tokens.size() == 2);
    }

    /** A kept token -> AutomaticLoginDialog logs in by token after its countdown; switch -> LoginDialog; an unknown token -> LoginDialog. */
    @Test
    public void keptTokenLogsInAutomatically() throws Exception {
        String name = unique("a");
        // The account is registered straight on the server, so the SDK's first sight of it is the
        // kept token.
        JSONObject account = new JSONObject(TestServers.get(YW + "/sdk/user/register?game_id=" + GAME + "&username=" + name + "&password=secret1"));
        String token = account.getJSONObject("data").getString("token");
        SharePreferencesCache.setToken(token);
        init();
        Uwhy.getInstance().login(activity, loginCallBack);
        AutomaticLoginDialog auto = latest(AutomaticLoginDialog.class);
        assertNotNull(auto);
        // A kept token shows the AutomaticLoginDialog first. Nothing is logged in until its
        // countdown ends.
        assertTrue(tokens.isEmpty());
        // Advances the main looper past the countdown so the token login runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServers.await(() -> tokens.size() == 1);
        assertEquals(token, tokens.get(0));

        // as on the next start of the game: the token kept, nobody logged in
        AccountModule.getInstance().setLogin(false);
        Uwhy.getInstance().login(activity, loginCallBack);
        // The switch button gives up the automatic login and opens the LoginDialog.
        click(latest(AutomaticLoginDialog.class), "btn_auto_login_switch");
        assertNotNull(latest(LoginDialog.class));

        SharePreferencesCache.setToken("not-a-token");
        Uwhy.getInstance().login(activity, loginCallBack);
        // An unknown token fails after the countdown. The SDK then clears the stored token, falls
        // back to the LoginDialog and adds no token.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServers.await(() -> latest(LoginDialog.class) != null);
        assertEquals("", SharePreferencesCache.getToken());
        assertEquals(1, tokens.size());
    }
}
