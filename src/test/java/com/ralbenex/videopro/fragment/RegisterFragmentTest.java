/*
 * Walks the register page reached through the second tab. A badly formed number is refused before
 * any request. A valid number asks the server for a code and starts the resend countdown. The form
 * then checks the privacy box and the code before registering with the code the server issued. A
 * successful register is expected to move the pager back to the login page and show the server's
 * message as a toast.
 */
package com.ralbenex.videopro.fragment;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static com.ralbenex.videopro.fragment.LoginFragmentTest.page;
import static com.ralbenex.videopro.fragment.LoginFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralbenex.videopro.activity.AccountTests;
import com.ralbenex.videopro.activity.LoginActivity;
import com.ralbenex.videopro.inapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
    }

    @Test
    public void register_withTheServersCode_bringsTheLoginPageBack() throws Exception {
        String mobile = AccountTests.newMobile();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Tapping the register tab should move the pager to page 1; only after that is
        // RegisterFragment looked up.
        activity.findViewById(R.id.tv_tab_register).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        View page = page(activity, RegisterFragment.class);
        EditText name = page.findViewById(R.id.et_name);
        TextView tvCode = page.findViewById(R.id.tv_code);

        name.setText("12");
        assertEquals(activity.getString(R.string.name_error), tap(page, R.id.tv_code));
        name.setText(mobile);
        tap(page, R.id.tv_code);
        // This waits for the first tick of the countdown, when the code button reads 59s; the
        // button stays disabled while the countdown runs.
        waitFor(() -> "59s".contentEquals(tvCode.getText()));
        assertFalse(tvCode.isEnabled());

        assertEquals(activity.getString(R.string.agree_privacy), tap(page, R.id.tv_login));
        ((CheckBox) page.findViewById(R.id.cb_privacy_text)).setChecked(true);
        // An empty code field must be refused before any register request is sent.
        assertEquals(activity.getString(R.string.code_null), tap(page, R.id.tv_login));
        ((EditText) page.findViewById(R.id.et_code)).setText(StandInServer.issuedCode(mobile));
        ((EditText) page.findViewById(R.id.et_psd)).setText("secret2");
        tap(page, R.id.tv_login);
        // Page 0 is the login page; the pager returning there shows that the registration reply
        // was handled.
        waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
    }
}
