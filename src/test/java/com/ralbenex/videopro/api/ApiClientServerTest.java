/*
 * Runs ApiClient requests against StandInServer, which is started once for the class on the port
 * taken from ServiceConfig.BASE_URL. The helpers turn the callback API into blocking steps. run
 * hands a done flag to the request and pumps the main looper until a callback sets it. call wraps
 * run and returns the success model, or fails with the error text. errors builds a callback that
 * records the error code instead of failing, so a test can check which code signs the user out.
 */
package com.ralbenex.videopro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.model.RegisterModel;
import com.ralbenex.videopro.model.UserInfoModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.SignUtil;

import java.net.URI;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server listens on the port named in BASE_URL so that requests aimed at that address
        // reach it for every test in the class.
        StandInServer.start(URI.create(ServiceConfig.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void registerWithIssuedCodeLogInAndReadProfile() {
        String mobile = "13800001111";
        // A code is requested first so the server has one on record for this number, and
        // issuedCode reads it back for the register call.
        BaseModel sent = call(cb -> ApiClient.sendVerificationCode(mobile, "86", "5", cb));
        assertEquals(200, sent.code);
        RegisterModel registered = call(cb -> ApiClient.register(mobile, "86", SignUtil.encode("pass123"),
                StandInServer.issuedCode(mobile), cb));
        assertEquals(200, registered.code);

        LoginModel login = call(cb -> ApiClient.localLogin(mobile, "86", SignUtil.encode("pass123"), cb));
        // The token is stored before getUserInfo so the request reads it back through AppPrefs.
        // The last assertion checks that it landed in the app_config preferences under the key
        // token.
        AppPrefs.setToken(login.data.token);
        UserInfoModel profile = call(cb -> ApiClient.getUserInfo(AppPrefs.getToken(), cb));

        assertEquals(login.data.userNo, profile.data.userNo);
        assertEquals(login.data.token, RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void onlyATokenErrorSignsOut() {
        // This token is unknown to the server, so each request below shows whether its error
        // leaves the stored token in place.
        AppPrefs.setToken("stale-token");
        // A one-element array lets the anonymous callback write the code back. Both requests share
        // it, and the second overwrites the first value.
        int[] code = new int[1];
        // another error code (an unknown account) is shown, and the user stays signed in
        run(done -> ApiClient.localLogin("13900000000", "86", "wrong", errors(code, done)));
        assertEquals(1012, code[0]);
        assertEquals("stale-token", AppPrefs.getToken());

        // a wrong token is answered with 1001, which signs the user out and restarts StartActivity
        run(done -> ApiClient.getUserInfo("stale-token", errors(code, done)));
        assertEquals(1001, code[0]);
        assertEquals("", AppPrefs.getToken());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * Unlike call, this callback does not fail on an error. It keeps the base class's showError in
     * the chain, then records the code. onSuccess only sets done, so a request that succeeds
     * leaves the code unchanged and the code assertion after it fails.
     */
    private static <T extends BaseModel> ApiCallback<T> errors(int[] code, boolean[] done) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                done[0] = true;
            }

            @Override
            public void showError(String error, int errCode) {
                super.showError(error, errCode);
                code[0] = errCode;
                done[0] = true;
            }
        };
    }

    private static <T extends BaseModel> T call(Consumer<ApiCallback<T>> request) {
        // Slot 0 holds the result and slot 1 the error text. Only one of them is written for each
        // request.
        Object[] box = new Object[2];
        run(done -> request.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                box[0] = result;
                done[0] = true;
            }

            @Override
            public void showError(String error, int errCode) {
                box[1] = errCode + " " + error;
                done[0] = true;
            }
        }));
        // The error text is also the assertion message, so a failed request reports something like
        // "1012 <message>" instead of a bare null check.
        assertNull((String) box[1], box[1]);
        assertNotNull(box[0]);
        // The unchecked cast holds because only onSuccess, whose parameter is typed T, writes slot
        // 0.
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }

    // starts the request, then runs the main looper until its callback came (the reply arrives off it)
    private static void run(Consumer<boolean[]> request) {
        boolean[] done = new boolean[1];
        request.accept(done);
        // The wait gives up after 15000 ms, about 1500 passes of 10 ms, and the assertTrue below
        // then fails with "no answer".
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure; if it were swallowed, the loop would spin
                // on until the deadline.
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", done[0]);
    }
}
