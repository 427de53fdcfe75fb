/*
 * Sends WZSDK's requests to the stub server and checks the answers that reach ApiRequestListener.
 * onSuccess stores the result object and onError stores the int code, both in answers, and next()
 * waits for the next one. The first test runs the flows in order: init, register, logon, SMS and
 * reset, pay types, order, check, role, third-party info and logout. Init's session id and token
 * are set into AppConfig before the other requests. The second test checks that a wrong key and an
 * unknown path are refused.
 */
package com.zaldevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StubServerProcess.await;

import android.content.Context;

import com.zaldevo.config.AppConfig;
import com.zaldevo.http.ApiRequestListener;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.StubServerProcess;

/** WZSDK's requests reach the fusion server (stand-in) with their fields and sign. */
@RunWith(RobolectricTestRunner.class)
public class WZSDKTest {
    private static final String KEY = "gk7f3a9c2e1d";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    private final ApiRequestListener listener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object result) {
            answers.add(result);
        }

        @Override
        public void onError(int errorCode) {
            answers.add(errorCode);
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensure();
    }

    private JSONObject next() throws Exception {
        // The index is fixed before waiting: with two answers stored, it waits for a third and
        // returns answers.get(2). An error code stored there fails the JSONObject cast.
        int expected = answers.size() + 1;
        assertTrue(await(() -> answers.size() >= expected));
        return (JSONObject) answers.get(expected - 1);
    }

    @Test
    public void requestsReachTheServerAndTheListenerGetsItsAnswer() throws Exception {
        WZSDK sdk = WZSDK.get();
        sdk.startInit(context, 1001, KEY, "1.0.0", listener);
        JSONObject init = next();
        // Init's sessid and token go into AppConfig's static fields before any other request is
        // made.
        AppConfig.Sessid = init.getString("sessid");
        AppConfig.Token = init.getString("token");
        // The nanoTime suffix gives each run a fresh user name, so register does not meet an
        // account left from an earlier run.
        String uname = "player" + System.nanoTime();
        sdk.startRegister(context, 1001, KEY, "1.0.0", uname, "pw1", "", "0", listener);
        assertTrue(next().getBoolean("result"));
        sdk.startLogon(context, 1001, KEY, "1.0.0", uname, "pw1", listener);
        assertTrue(next().getBoolean("result"));
        // A wrong password still arrives through onSuccess, with the server's message in msg.
        sdk.startLogon(context, 1001, KEY, "1.0.0", uname, "wrong", listener);
        assertEquals("账号或密码错误", next().getString("msg"));
        sdk.startRequestSMS(context, 1001, KEY, "1.0.0", "13800000000", "1", listener);
        assertEquals("1", next().getString("type"));
        sdk.startResetPwd(context, 1001, KEY, "1.0.0", "13800000000", "000000x", listener);
        assertEquals(false, next().getBoolean("result"));
        sdk.startGetPay(context, 1001, KEY, "1.0.0", listener);
        assertEquals(2, next().getJSONArray("paytypes").length());
        sdk.startCenterToPay(context, 1001, KEY, "1.0.0", "u1", "600", "junhunfloatFund", "gems", "", "b-" + uname,
                "{}", "钻石", "s1", "0", "hero", "3", "r1", listener);
        assertTrue(next().getString("orderid").startsWith("FX"));
        sdk.startFusionVerBack(context, 1001, KEY, "1.0.0", "o", "r", "a", "p", "k", "pf", "android", "z", "m", "b-" + uname, listener);
        assertEquals("unpaid", next().getString("status"));
        sdk.startRoleinfo(context, 1001, KEY, "1.0.0", "u1", "s1", "one", "r1", "hero", "9", listener);
        assertEquals("9", next().getString("rolelevel"));
        sdk.startCenterToThirdInfo(context, 1001, KEY, "oid", "nick", "u1", "qq", "1.0.0", listener);
        assertEquals("qq", next().getString("platformid"));
        sdk.startLoginout(context, 1001, KEY, "1.0.0", listener);
        assertTrue(next().getBoolean("result"));
        sdk.startGetPay(context, 1001, KEY, "1.0.0", listener);
        assertEquals(false, next().getBoolean("result"));
    }

    @Test
    public void aWrongSecretIsRefusedAndAnUnknownEndpointIsAnError() throws Exception {
        WZSDK.get().startInit(context, 1001, "not-the-key", "1.0.0", listener);
        assertEquals("签名错误", next().getString("msg"));
        // Calls the request helper directly with a path the server does not know.
        com.zaldevo.config.WebApi.startThreadRequest("https://api.sdk.example/Api/Common/Nothing", listener, new java.util.HashMap<>(), KEY);
        // This waits on the list size itself, since next() would fail to cast the Integer 404 to
        // JSONObject.
        assertTrue(await(() -> answers.size() == 2));
        assertEquals(404, answers.get(1));
    }
}
