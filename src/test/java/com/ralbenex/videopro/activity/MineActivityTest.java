package com.ralbenex.videopro.activity;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
    }

    /**
     * Clicks the view, runs posted work, then returns the class name of the next started screen,
     * or null if the click started none.
     */
    static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOut_loginAndVipAskForSignIn_serviceOpens() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Signed out, both the profile row and the open-VIP button lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(mine, R.id.ll_to_login));
        assertEquals(LoginActivity.class.getName(), tap(mine, R.id.tv_open));
        assertEquals(ContactCustomerServiceActivity.class.getName(), tap(mine, R.id.ll_contact_customer_service));
    }

    @Test
    public void signedIn_showsProfileAndUnpaidVip() throws Exception {
        AccountTests.registerAndSignIn(AccountTests.newMobile(), "secret1");
        // Only create and start run here, so tv_open can be blanked before resume fills it in.
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).create().start();
        MineActivity mine = controller.get();
        TextView tvOpen = mine.findViewById(R.id.tv_open);
        // Blanking the text lets waitFor tell when the resumed screen has written its own text.
        tvOpen.setText("");
        controller.resume().visible();
        TextView tvName = mine.findViewById(R.id.tv_name);
        // Waits until the nickname starts with "User" and the VIP button has text again, which
        // shows the profile request has answered.
        waitFor(() -> tvName.getText().toString().startsWith("User") && tvOpen.length() > 0);
        assertEquals(mine.getString(R.string.open_vip), tvOpen.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_code).getVisibility());
        assertEquals("ID：" + AppPrefs.getMemberId(), ((TextView) mine.findViewById(R.id.tv_name_detail)).getText().toString());
        assertNotEquals("", AppPrefs.getMemberId());

        assertEquals(UserInfoActivity.class.getName(), tap(mine, R.id.ll_to_login));
        assertEquals(OpenVipActivity.class.getName(), tap(mine, R.id.tv_open));
        AppPrefs.getConfigEditor().putBoolean("buyRecordDisabled", true).commit();
        // With buyRecordDisabled set, tapping the record entry starts nothing.
        assertNull(tap(mine, R.id.ll_bug_log));
        AppPrefs.getConfigEditor().putBoolean("buyRecordDisabled", false).commit();
        assertEquals(BuyRecordListActivity.class.getName(), tap(mine, R.id.ll_bug_log));
    }
}
