/*
 * Exercises the YW SDK's post-login features from a Robolectric activity against servers reached
 * through TestServers. Each test logs in with game settings written into its loginTo argument
 * (real_force, minor_seconds, ad_kg and so on). It then drives dialogs by view id and waits on
 * toasts, dialogs or server state with TestServers.await. Callbacks append to the shared events
 * list, so most tests end by comparing that list in order. The /test endpoints set server state
 * (announcement, questionnaire, game, pay) and read back its records of orders, SMS codes and
 * reports.
 */
package com.drametor.ywsdk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drametor.gamesdk.channel.base.BaseChannelAccount;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.view.AnnouncementDialog;
import com.drametor.gamesdk.module.account.view.AntiAddictionDialog;
import com.drametor.gamesdk.module.account.view.FloatView;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.module.account.view.ModifyInformationDialog;
import com.drametor.gamesdk.module.account.view.QuestionnaireDialog;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;
import com.drametor.ywsdk.callback.PayStatusCallBack;
import com.drametor.ywsdk.callback.QuestionnaireCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YW SDK after login, as a game calls it: account center, real name, questionnaire, pay, role reports, ads. */
public class YwAfterLoginTest extends YwTestBase {
    /**
     * Id numbers for the real-name forms. MINOR is submitted where the heartbeat later ends the
     * session; ADULT is used where pay and the account center's real name must succeed.
     */
    static final String ADULT = "11010519491231002X";
    static final String MINOR = "110105201501010017";
    /**
     * Fetches a test endpoint and returns its "data" object; it throws if the reply has none.
     */
    static JSONObject data(String url) throws Exception {
        return new JSONObject(TestServers.get(url)).getJSONObject("data");
    }

    /**
     * Compares against the latest toast only. An earlier toast with the same text that is still
     * latest satisfies the wait at once.
     */
    static void awaitToast(String text) {
        TestServers.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for a showing dialog that contains the view id, then returns that latest dialog.
     */
    static Dialog awaitDialogWith(String id) {
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void realName(Dialog dialog, String id) {
        type(dialog, "et_real_name", "张三");
        type(dialog, "et_id_card", id);
        click(dialog, "btn_real_name_submit");
    }

    /** Float ball, announcement, forced real name (no close, not closed by a pay's; a bad id refused), a minor's time up from the heartbeat. */
    @Test
    public void afterLoginFloatBallAnnouncementForcedRealNameAndAntiAddiction() throws Exception {
        // The announcement is set before login and cleared in finally, so a failed login cannot
        // leave it set for the tests that follow.
        TestServers.get(YW + "/test/announcement?text=" + URLEncoder.encode("今晚维护", "UTF-8"));
        try {
            loginTo("9501&real_force=1&minor_seconds=0");
        } finally {
            TestServers.get(YW + "/test/announcement?text=");
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The float ball is expected as the decor view's last child once login has finished.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof FloatView);
        Dialog announcement = pooled(AnnouncementDialog.class.getSimpleName());
        assertEquals("今晚维护", ((TextView) view(announcement, "tv_announcement_content")).getText().toString());
        // the layout's own width, 280dp, kept
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is checked in pixels: at density 1.5, for example, 280dp rounds to 420.
        assertEquals(Math.round(280 * density), ((View) view(announcement, "tv_announcement_content").getParent()).getWidth());

        MandatoryReaNameDialog realName = latest(MandatoryReaNameDialog.class);
        assertEquals(View.GONE, view(realName, "tv_real_name_close").getVisibility());
        assertFalse(shadowOf(realName).isCancelable());
        // a pay's own real-name dialog, closed, leaves the forced one up
        pay("cp-0");
        // Pay opens a second MandatoryReaNameDialog. Waiting for one that is not realName tells
        // the two apart.
        TestServers.await(() -> latest(MandatoryReaNameDialog.class) != null && latest(MandatoryReaNameDialog.class) != realName);
        click(latest(MandatoryReaNameDialog.class), "tv_real_name_close");
        assertEquals(Arrays.asList("closePay"), events);
        assertTrue(realName.isShowing());
        // This id differs from ADULT only in its last character and must be refused with a toast,
        // leaving the dialog up.
        realName(realName, "110105194912310021");
        awaitToast("姓名或身份证号不正确");
        assertTrue(realName.isShowing());
        realName(realName, MINOR);
        TestServers.await(() -> !realName.isShowing());
        assertTrue(MemoryCache.getInstance().isIdCard());

        // Advances the main looper by one heartbeat interval so the heartbeat runs. The login set
        // minor_seconds=0, and the dialog that follows says the minor's time is used up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseChannelAccount.HEART_TIME));
        TestServers.await(() -> latest(AntiAddictionDialog.class) != null);
        AntiAddictionDialog antiAddiction = latest(AntiAddictionDialog.class);
        assertEquals("未成年人今日游戏时间已用完", ((TextView) view(antiAddiction, "tv_anti_addiction_msg")).getText().toString());
        click(antiAddiction, "btn_anti_addiction_exit");
        // Exiting from the anti-addiction dialog must leave the account logged out.
        assertFalse(AccountModule.getInstance().isLogin());
    }

    /**
     * Returns the dialog that DialogManagePool keeps under key and asserts that it is showing.
     */
    static Dialog pooled(String key) {
        Dialog dialog = DialogManagePool.getInstance().get(key);
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Float ball click -> detail -> modify info: bind phone (its password set), change password (old must match), change phone, real name. */
    @Test
    public void accountCenterModifiesTheAccount() throws Exception {
        loginTo("9502&real_force=0");
        // With real_force=0, login shows a closable real-name dialog, which is closed before the
        // float ball is used.
        click(latest(MandatoryReaNameDialog.class), "tv_real_name_close");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point form a tap, which must open the detail
        // popup.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500, 0));
        PopupWindow detail = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        // The popup width in pixels is 240dp times the density, rounded.
        assertEquals(Math.round(240 * activity.getResources().getDisplayMetrics().density), detail.getWidth());
        detail.getContentView().findViewById(MappingDerUtil.getResource(activity, "id", "btn_detail_modify")).performClick();
        ModifyInformationDialog modify = latest(ModifyInformationDialog.class);

        // Builds a phone number that differs between runs: "13" plus the nanosecond clock mod
        // 10^9, zero-padded to nine digits. For example, 1234567 gives 13001234567.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        click(modify, "btn_menu_bind_phone");
        sms(modify, phone);
        type(modify, "et_modify_password", "bindpw1");
        click(modify, "btn_modify_submit");
        awaitToast("绑定手机成功");

        // the password typed in the bind-phone form is now the account's
        click(modify, "btn_menu_change_password");
        // A wrong old password must be refused with a toast before bindpw1 is accepted.
        type(modify, "et_modify_old_password", "pass123");
        type(modify, "et_modify_password", "newpass1");
        click(modify, "btn_modify_submit");
        awaitToast("原密码错误");
        type(modify, "et_modify_old_password", "bindpw1");
        click(modify, "btn_modify_submit");
        awaitToast("修改密码成功");

        click(modify, "btn_menu_change_phone");
        // Changing phone takes two steps: verify the current phone by SMS, wait for the title to
        // switch to the new-phone form, then verify the new number.
        sms(modify, phone);
        click(modify, "btn_modify_submit");
        TestServers.await(() -> "绑定新手机".contentEquals(((TextView) view(modify, "tv_modify_title")).getText()));
        // The new number keeps the last nine digits and swaps the prefix to 15, so it always
        // differs from the bound one.
        sms(modify, "15" + phone.substring(2));
        click(modify, "btn_modify_submit");
        awaitToast("绑定新手机成功");

        click(modify, "btn_menu_real_name");
        type(modify, "et_modify_real_name", "张三");
        type(modify, "et_modify_id_card", ADULT);
        click(modify, "btn_modify_submit");
        awaitToast("实名认证成功");
        assertTrue(MemoryCache.getInstance().isIdCard());
    }

    /** Types the phone, asks for its SMS code and types the code that the stand-in sent. */
    static void sms(Dialog dialog, String phone) throws Exception {
        type(dialog, "et_modify_phone", phone);
        click(dialog, "btn_modify_get_code");
        // Waits for the sent toast before reading the code, so the server has a code on record for
        // this phone.
        awaitToast("验证码已发送");
        type(dialog, "et_modify_code", data(YW + "/test/sms?phone=" + phone).getString("code"));
    }

    /** showQuestionnaire -> shown (the page) -> complete; again -> close; an id the server refuses -> show fail. */
    @Test
    public void questionnaireShowsAndReportsCompleteCloseOrFail() throws Exception {
        String id = unique("q");
        // Registers the id on the server before login, so showQuestionnaire finds it, while "none"
        // later does not.
        TestServers.get(YW + "/test/questionnaire?questionnaire_id=" + id + "&title=survey");
        loginTo("9503&real_force=0");
        QuestionnaireCallback callback = new QuestionnaireCallback() {
            public void onQuestionnaireClose() {
                events.add("close");
            }

            public void onQuestionnaireComplete() {
                events.add("complete");
            }

            public void onQuestionnaireShow() {
                events.add("show");
            }

            public void onQuestionnaireShowFail() {
                events.add("fail");
            }
        };
        Uwhy.getInstance().showQuestionnaire(id, "10", callback);
        TestServers.await(() -> events.contains("show"));
        QuestionnaireDialog dialog = latest(QuestionnaireDialog.class);
        WebView page = (WebView) view(dialog, "wv_questionnaire");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("questionnaire_id=" + id));
        // Calls the page's JavaScript interface, registered as "ywsdk", by reflection as the page
        // would; its complete method must close the dialog and report complete.
        Object bridge = shadowOf(page).getJavascriptInterface("ywsdk");
        bridge.getClass().getMethod("complete").invoke(bridge);
        TestServers.await(() -> events.contains("complete"));
        assertFalse(dialog.isShowing());

        Uwhy.getInstance().showQuestionnaire(id, "10", callback);
        // A size of 3 means the second show arrived. Closing then adds close, and the unknown id
        // adds fail, bringing the count to 5.
        TestServers.await(() -> events.size() == 3);
        click(latest(QuestionnaireDialog.class), "tv_questionnaire_close");
        Uwhy.getInstance().showQuestionnaire("none", "10", callback);
        TestServers.await(() -> events.size() == 5);
        assertEquals(Arrays.asList("show", "complete", "show", "close", "fail"), events);
    }

    /**
     * Each pay outcome is appended to events, which the tests compare in order.
     */
    final PayStatusCallBack payCallBack = new PayStatusCallBack() {
        public void closePay() {
            events.add("closePay");
        }

        public void payFailed() {
            events.add("payFailed");
        }

        public void paySuccessful() {
            events.add("paySuccessful");
        }
    };

    void pay(String cpOrderId) {
        // Fixed values that payCreatesTheOrderAndReportsItsStatusOnResume reads back field by
        // field from the server's order.
        Uwhy.getInstance().pay(cpOrderId, "6.00", "p60", "60钻石", "r1", "勇者", "s1", "一区", 12, "ext", payCallBack);
    }

    /** Chooses pay in the pay view; the order id from the page that it opens. */
    String choosePay() {
        click(awaitDialogWith("btn_pay"), "btn_pay");
        // Choosing pay opens a VIEW intent, and its order_id query parameter is the order's id on
        // the server.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        return Uri.parse(page.getDataString()).getQueryParameter("order_id");
    }

    /** Pay -> an order with each value in its field -> pay view -> pay -> on resume unpaid -> payFailed; paid by the test -> paySuccessful; closed -> closePay. */
    @Test
    public void payCreatesTheOrderAndReportsItsStatusOnResume() throws Exception {
        loginTo("9504&real_force=1");
        // With real_force=1, real name is needed before pay. ADULT completes it, and the test
        // waits until the cache agrees.
        realName(latest(MandatoryReaNameDialog.class), ADULT);
        TestServers.await(() -> MemoryCache.getInstance().isIdCard());

        pay("cp-1");
        String orderId = choosePay();
        JSONObject order = data(YW + "/test/order?order_id=" + orderId);
        // Holds pairs of field name and expected value, checked two at a time; for example,
        // fields[0] "cp_order_id" is checked against fields[1] "cp-1".
        String[] fields = {"cp_order_id", "cp-1", "amount", "6.00", "product_id", "p60", "product_name", "60钻石", "role_id", "r1",
                "role_name", "勇者", "server_id", "s1", "server_name", "一区", "level", "12", "extra", "ext"};
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i], fields[i + 1], order.getString(fields[i]));
        }
        // Resuming while the order is unpaid must yield payFailed. After /test/pay marks the next
        // order paid, resume yields paySuccessful.
        Uwhy.getInstance().onResume(activity);
        TestServers.await(() -> events.size() == 1);

        pay("cp-2");
        TestServers.get(YW + "/test/pay?order_id=" + choosePay());
        Uwhy.getInstance().onResume(activity);
        TestServers.await(() -> events.size() == 2);

        pay("cp-3");
        // Closing the pay view without paying must yield closePay.
        click(awaitDialogWith("iv_pay_close"), "iv_pay_close");
        assertEquals(Arrays.asList("payFailed", "paySuccessful", "closePay"), events);
    }

    /** Real name before pay: force 0 left undone -> the order goes on; force 1 left undone -> closePay and a toast. */
    @Test
    public void realNameBeforePayForcedOrNot() throws Exception {
        loginTo("9505&real_force=0");
        click(latest(MandatoryReaNameDialog.class), "tv_real_name_close");
        pay("cp-1");
        TestServers.await(() -> latest(MandatoryReaNameDialog.class) != null);
        click(latest(MandatoryReaNameDialog.class), "tv_real_name_close");
        assertNotNull(awaitDialogWith("btn_pay"));

        // Switches the game to forced real name on the server without logging in again, so the
        // next pay, left without real name, must be refused.
        TestServers.get(YW + "/test/game?game_id=9505&real_force=1");
        pay("cp-2");
        TestServers.await(() -> latest(MandatoryReaNameDialog.class) != null);
        click(latest(MandatoryReaNameDialog.class), "tv_real_name_close");
        assertEquals(Arrays.asList("closePay"), events);
        assertEquals("购买需要实名认证", ShadowToast.getTextOfLatestToast());
    }

    /** creatingRole and levelLog reach the YW server with their values. */
    @Test
    public void roleReportsReachTheServer() throws Exception {
        String token = loginTo("9506&real_force=0");
        Uwhy.getInstance().creatingRole("r7", "勇者", "s2", "二区", 1, "c1");
        Uwhy.getInstance().levelLog("r7", "勇者", "s2", "二区", 30, "c2");
        // Waits until both reports are stored on the server under this login's token.
        TestServers.await(() -> reports(token).length() == 2);
        // the two reports travel on their own threads: either may arrive first
        JSONArray reports = reports(token);
        JSONObject create = reports.getJSONObject(0).getString("type").equals("create") ? reports.getJSONObject(0) : reports.getJSONObject(1);
        JSONObject level = reports.getJSONObject(0) == create ? reports.getJSONObject(1) : reports.getJSONObject(0);
        // Compares whole JSON strings, so every key, its order and each value, with numbers as
        // strings, must match.
        assertEquals("{\"type\":\"create\",\"role_id\":\"r7\",\"role_name\":\"勇者\",\"server_id\":\"s2\",\"server_name\":\"二区\",\"level\":\"1\",\"extra\":\"c1\"}",
                create.toString());
        assertEquals("{\"type\":\"level\",\"role_id\":\"r7\",\"role_name\":\"勇者\",\"server_id\":\"s2\",\"server_name\":\"二区\",\"level\":\"30\",\"extra\":\"c2\"}",
                level.toString());
    }

    /**
     * Turns checked exceptions into AssertionError so that it can be called inside await lambdas.
     */
    static JSONArray reports(String token) {
        try {
            return new JSONObject(TestServers.get(YW + "/test/reports?token=" + token)).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** ad_kg 1 -> load, loaded; show with an order id -> show, reward reported with it, verify, closed; show again before a load -> 1002. */
    @Test
    public void rewardAdLoadsShowsAndReportsTheReward() throws Exception {
        String token = loginTo("9507&real_force=0&ad_kg=1&ad_user_id=app7&ad_unit_id=unit7");
        Uwhy.getInstance().loadVideoAd(adCallback);
        TestServers.await(() -> events.contains("loaded"));
        Uwhy.getInstance().showVideoAd("ad-order-7", "zone", "label");
        TestServers.await(() -> events.contains("closed"));
        TestServers.await(() -> reports(token).length() == 1);
        // The login's ad_user_id and ad_unit_id must come back as app_id and unit_id in the reward
        // report, with the show's order id.
        assertEquals("{\"type\":\"ad_reward\",\"ad_order_id\":\"ad-order-7\",\"app_id\":\"app7\",\"unit_id\":\"unit7\"}",
                reports(token).getJSONObject(0).toString());
        // The earlier show used the loaded ad, so showing again without a new load must fail with
        // 1002.
        Uwhy.getInstance().showVideoAd("ad-order-8", "zone", "label");
        TestServers.await(() -> events.size() == 6);
        assertEquals(Arrays.asList("load", "loaded", "show", "verify true", "closed", "showFail 1002"), events);
    }

    /** Ads off -> 1000 for load and show. */
    @Test
    public void adsOffFailWith1000() throws Exception {
        loginTo("9508&real_force=0&ad_kg=0");
        Uwhy.getInstance().loadVideoAd(adCallback);
        Uwhy.getInstance().showVideoAd("ad-order-9", "zone", "label");
        assertEquals(Arrays.asList("loadFail 1000", "loadFail 1000"), events);
    }
}
