package com.ralbenex.videopro.activity;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmsScreensTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
    }

    /** Fills the number, asks for a code with the screen's own button and fills the code the server issued. */
    static <T extends SmsCodeActivity> T withCode(Class<T> type, Intent intent, String mobile, String psd) throws Exception {
        // The intent may be null, in which case buildActivity uses a default launch intent.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        screen.findViewById(R.id.tv_code).performClick();
        // The code exists only after the request has reached the server, so the test waits for the
        // server to record it.
        waitFor(() -> StandInServer.issuedCode(mobile) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(StandInServer.issuedCode(mobile));
        ((EditText) screen.findViewById(R.id.et_psd)).setText(psd);
        return screen;
    }

    static void submit(SmsCodeActivity screen) throws Exception {
        screen.findViewById(R.id.tv_submit).performClick();
        // Finishing is the only success signal here. If the screen never finishes, waitFor throws
        // after 10 s.
        waitFor(screen::isFinishing);
    }

    @Test
    public void phoneLogin_emptyCodeRefused_thenSignsInAndOpensMine() throws Exception {
        String mobile = AccountTests.newMobile();
        // Phone login needs only the number and the code, so the password is left empty.
        PhoneLoginActivity screen = withCode(PhoneLoginActivity.class, null, mobile, "");
        String code = screen.etCode.getText().toString();
        // Clears the code to check that an empty code is refused with a toast, then restores it
        // for the real submit.
        screen.etCode.setText("");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.code_null), ShadowToast.getTextOfLatestToast());
        screen.etCode.setText(code);
        submit(screen);
        // A successful phone login stores a non-empty token and the number that was used.
        assertTrue(AppPrefs.getToken().length() > 0);
        assertEquals(mobile, AppPrefs.getMobile());
        assertEquals(MineActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetPsd_setsTheNewPassword() throws Exception {
        String mobile = AccountTests.newMobile();
        AccountTests.registerAndSignIn(mobile, "old1");
        ForgetPsdActivity screen = withCode(ForgetPsdActivity.class, null, mobile, "");
        // The password was left empty, so the first submit hits the psd_null check before any
        // request is sent.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.psd_null), ShadowToast.getTextOfLatestToast());
        screen.etPsd.setText("new1");
        submit(screen);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        // signIn only returns once the new password is accepted, so completing it shows the reset
        // took effect.
        AccountTests.signIn(mobile, "new1");
    }

    @Test
    public void bindPhone_signsInWithTheHandedCredentials() throws Exception {
        // Third-party credentials are handed to the bind screen through these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("openid", "open-1").putExtra("accessToken", "at").putExtra("authName", "wechat");
        BindPhoneActivity screen = withCode(BindPhoneActivity.class, intent, AccountTests.newMobile(), "");
        submit(screen);
        // The bind screen finishes with result code 789 and stores a token whose type is the
        // authName extra.
        assertEquals(789, shadowOf(screen).getResultCode());
        assertTrue(AppPrefs.getToken().length() > 0);
        assertEquals("wechat", AppPrefs.getTokenType());
    }

    @Test
    public void resetPhone_changesTheMobile() throws Exception {
        AccountTests.registerAndSignIn(AccountTests.newMobile(), "secret1");
        String mobile = AccountTests.newMobile();
        // The edit flag selects the phone-change mode of the reset screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPhoneActivity.class).putExtra("edit", true);
        ResetPhoneActivity screen = withCode(ResetPhoneActivity.class, intent, mobile, "");
        submit(screen);
        assertEquals(789, shadowOf(screen).getResultCode());
        // After the change, the stored mobile is the new number, not the registered one.
        assertEquals(mobile, AppPrefs.getMobile());
    }

    @Test
    public void editPsd_confirmMustMatch_wrongOldRefused_thenChanged() throws Exception {
        String mobile = AccountTests.newMobile();
        AccountTests.registerAndSignIn(mobile, "old1");
        EditPsdActivity screen = Robolectric.buildActivity(EditPsdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_psd)).setText("bad");
        ((EditText) screen.findViewById(R.id.et_new_psd)).setText("new1");
        ((EditText) screen.findViewById(R.id.et_confirm_psd)).setText("new2");
        // New and confirm differ, so the screen refuses the form itself before sending anything.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.psd_not_same), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_confirm_psd)).setText("new1");
        screen.findViewById(R.id.tv_submit).performClick();
        // A wrong old password is rejected by the server, so its toast arrives asynchronously and
        // must be waited for.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_old_psd)).setText("old1");
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAddress_answers105WithTheDialingCode() {
        SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_address);
        // Position 7 holds "China  +86", with two spaces between the name and the code.
        assertEquals("China  +86", list.getAdapter().getItem(7));
        // The view may be null because only the position is used. The screen answers 105 with the
        // bare dialing code "86".
        list.performItemClick(null, 7, 7);
        assertEquals(105, shadowOf(screen).getResultCode());
        assertEquals("86", shadowOf(screen).getResultIntent().getStringExtra("code"));
    }
}
