package com.ralbenex.videopro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.model.RegisterModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.SignUtil;

import java.net.URI;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Support for the account-area tests: the stand-in server in this process, and waiting for its answers. */
public class AccountTests {

    public static void startServer() throws Exception {
        // The port comes from BASE_URL, so ApiClient's requests go to this server.
        StandInServer.start(URI.create(ServiceConfig.BASE_URL).getPort());
    }

    public static String newMobile() {
        // nextInt(89999999) returns 0 to 89999998, so the suffix ranges from 10000000 to 99999998
        // and always has 8 digits. For example, 0 gives "13910000000". The random choice keeps
        // tests from reusing each other's numbers.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Runs the main looper until done holds (answers arrive from the network thread). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is measured on the real clock, not Robolectric's.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any callbacks already posted to the main looper before the
            // condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            Thread.sleep(20);
        }
    }

    /** Registers mobile with the code the server issued, then signs in as LoginFragment does. */
    public static void registerAndSignIn(String mobile, String psd) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // Registration runs inside the code request's success callback, so the issued code exists
        // by then. Only onSuccess is handled, so a failure leaves done false and waitFor throws
        // after 10 s.
        ApiClient.sendVerificationCode(mobile, "86", "5", new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                ApiClient.register(mobile, "86", SignUtil.encode(psd), StandInServer.issuedCode(mobile), new ApiCallback<RegisterModel>() {
                    @Override
                    public void onSuccess(RegisterModel result) {
                        done.set(true);
                    }
                });
            }
        });
        waitFor(done::get);
        signIn(mobile, psd);
    }

    /** Signs in with the password and stores the account as LoginFragment does. */
    public static void signIn(String mobile, String psd) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        ApiClient.localLogin(mobile, "86", SignUtil.encode(psd), new ApiCallback<LoginModel>() {
            @Override
            public void onSuccess(LoginModel result) {
                // Stores the returned account data and marks the session as a password login, so
                // later screens treat the user as signed in.
                SmsCodeActivity.saveLogin(result.data, mobile);
                AppPrefs.setPsdLogin(true);
                done.set(true);
            }
        });
        waitFor(done::get);
    }
}
