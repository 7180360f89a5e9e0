package com.zallazo.sdk;

import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlatformTest extends OnlyTestBase {

    /**
     * The order id starts as the game's cpOrderId; the SDK replaces it with the server's, which is
     * what the pay test waits for.
     */
    private static PayParams order(String cpOrderId) {
        PayParams params = new PayParams();
        params.setOrderID(cpOrderId);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        params.setPrice(600);
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setRoleLevel(3);
        params.setServerId("s1");
        params.setServerName("server 1");
        params.setExtension("cp-ext");
        return params;
    }

    /**
     * The order comes from the server and goes on the PayParams (no pay plugin is configured,
     * so it ends there, with no pay result); a refused order (42) is pay fail 11.
     */
    @Test
    public void payGetsTheOrderFromTheServer() throws Exception {
        initGame();
        OToken token = login(newName());
        String cpOrderId = newName();
        PayParams params = order(cpOrderId);
        OnlyPlatform.getInstance().pay(activity, params);
        TestServers.await(() -> !cpOrderId.equals(params.getOrderID()));
        // The server keeps the call under the cpOrderId sent, while the PayParams now hold the
        // server's order id.
        JSONObject call = received("path=fee/order&cpOrderId=" + cpOrderId).getJSONObject(0);
        JSONObject data = new JSONObject(call.getString("reply")).getJSONObject("data");
        assertEquals(data.getString("orderId"), params.getOrderID());
        assertEquals(data.getString("extension"), params.getExtension());
        assertEquals(token.getUserID() + "", call.getJSONObject("params").getString("userId"));
        // Only init and login: without a pay plugin the order produces no pay result.
        assertEquals(Arrays.asList("init 1", "login 4"), results);

        // The server now refuses this user's orders (42), which reaches the game as pay 11.
        TestServers.get(SERVER + "/test/only/minor?userId=" + token.getUserID());
        PayParams refused = order(newName());
        OnlyPlatform.getInstance().pay(activity, refused);
        TestServers.await(() -> results.contains("pay 11"));
    }

    /** Real-name results reach the game as 27/28 with JSON; forbid status 0 hands on the kept token. */
    @Test
    public void realNameAndForbidPlay() {
        initGame();
        login(newName());
        OnlySDK.getInstance().onRealNameSuccess(20);
        // Indices 0 and 1 are init and login, so the real-name results are the next two.
        assertEquals("result 27 {\"age\":20,\"msg\":\"实名认证成功！\"}", results.get(2));
        OnlySDK.getInstance().onRealNameFailed("no match");
        assertEquals("result 28 {\"age\":0,\"msg\":\"no match\"}", results.get(3));
        OnlySDK.getInstance().onForbidPlay(0, "");
        // The forbid result is posted to the main looper.
        idle();
        assertEquals("login 4", results.get(4));
        // The same object: the kept token is handed on, not rebuilt.
        assertSame(tokens.get(0), tokens.get(1));
    }

    /** In simple mode only exit reaches the game (onGameExit); the rest is unsupported or empty. */
    @Test
    public void simpleModeFollowsIsSupport() {
        initGame();
        login(newName());
        boolean[] exited = {false};
        OnlyPlatform platform = OnlyPlatform.getInstance();
        platform.logout();
        platform.switchAccount();
        platform.showAccountCenter();
        platform.queryProducts(activity);
        // Of these calls only exit reaches the game; the result list proves the others send
        // nothing.
        platform.exitSDK(() -> exited[0] = true);
        idle();
        assertTrue(exited[0]);
        assertEquals(Arrays.asList("init 1", "login 4"), results);
    }
}
