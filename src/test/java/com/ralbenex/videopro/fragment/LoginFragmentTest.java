/*
 * Drives the password login page of LoginActivity through its checks in order, then signs in
 * against the account server started before each test. page returns the view of the first fragment
 * of a given type. tap clicks a view, drains the main looper and returns the latest toast text, so
 * each validation message can be compared with its string resource. Both helpers are static so
 * RegisterFragmentTest reuses them.
 */
package com.ralbenex.videopro.fragment;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.activity.AccountTests;
import com.ralbenex.videopro.activity.LoginActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
    }

    static View page(LoginActivity activity, Class<?> type) {
        // The first fragment of the type wins. If it has no view yet, null comes back rather than
        // an error.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    static String tap(View page, int id) {
        page.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so a toast from this click is
        // the latest one when it is read. If the click shows no toast, the previous toast text is
        // returned.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLogin_boxAndFieldsChecked_wrongPasswordOnce_thenStoresAccountAndOpensMine() throws Exception {
        String mobile = AccountTests.newMobile();
        // The account is registered and signed in first. The stored settings are then cleared so
        // the screen opens signed out, with an empty token.
        AccountTests.registerAndSignIn(mobile, "secret1");
        AppPrefs.clearConfigPrefs();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(activity, LoginFragment.class);
        EditText name = page.findViewById(R.id.et_name);
        EditText psd = page.findViewById(R.id.et_psd);

        // Each tap must stop at the next check in turn: privacy box, empty name, badly formed
        // name, empty password. No request is sent until all of them pass.
        assertEquals(activity.getString(R.string.agree_privacy), tap(page, R.id.tv_login));
        ((CheckBox) page.findViewById(R.id.cb_privacy_text)).setChecked(true);
        assertEquals(activity.getString(R.string.name_null), tap(page, R.id.tv_login));
        name.setText("12ab");
        assertEquals(activity.getString(R.string.name_error), tap(page, R.id.tv_login));
        name.setText(mobile);
        assertEquals(activity.getString(R.string.psd_null), tap(page, R.id.tv_login));
        psd.setText("wrong");
        // A wrong password goes to the server, so the test waits for the reply's toast text, and
        // no token may be stored afterwards.
        tap(page, R.id.tv_login);
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppPrefs.getToken().isEmpty());

        psd.setText("secret1");
        tap(page, R.id.tv_login);
        // The activity finishing is the signal that the login reply was handled; the stored
        // account fields are checked only after that.
        waitFor(activity::isFinishing);
        assertTrue(AppPrefs.getToken().length() > 0);
        assertTrue(AppPrefs.getMemberName().startsWith("User"));
        assertEquals(mobile, AppPrefs.getMobile());
        assertTrue(AppPrefs.isPsdLogin());
        assertEquals(MineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
