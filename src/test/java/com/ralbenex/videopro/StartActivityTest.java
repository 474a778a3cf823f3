package com.ralbenex.videopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listmusicandmymusic.ListMusicAndMyMusicActivity;
import com.ralbenex.videopro.util.AppPrefs;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** StartActivity's own parts: tool button gates, rating dialog, feedback, Mine. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Application used to grant permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(URI.create(ServiceConfig.BASE_URL).getPort());
        // gradeDialogShown is a private static flag. setBoolean with a null target writes the
        // static field and clears it before every test.
        Field shown = StartActivity.class.getDeclaredField("gradeDialogShown");
        shown.setAccessible(true);
        shown.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        // Removes the canned rating config so the next test does not inherit it.
        StandInServer.setReply("/config/dialog", null);
    }

    /** Clicks the home screen's button that shows the given text, as a user does. */
    private static void click(StartActivity home, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by visible text and clicks the first match. If no view shows
        // the text, get(0) throws and the test fails.
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Starts the home screen and runs the main looper until the rating config it fetches shows a dialog. */
    private Dialog startAndAwaitDialog(long millis) throws InterruptedException {
        // ShadowDialog keeps the latest dialog from earlier starts, so a new dialog is detected by
        // reference inequality with this one.
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        // Each pass idles the looper, checks, then waits 50 ms. For example, 3000 allows up to 60
        // passes before the method gives up and returns null.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != before) {
                return ShadowDialog.getLatestDialog();
            }
            TimeUnit.MILLISECONDS.sleep(50); // real time: the host's clock calls are faked
        }
        return null;
    }

    @Test
    public void toolButtonAsksConsentFirstThenOpensItsListScreenAsHasPaidAccessSays() throws Exception {
        // A closed config with probability 0 keeps the rating dialog from competing with the
        // consent dialog.
        StandInServer.setReply("/config/dialog", "{\"code\":200,\"data\":{\"30000\":{\"open\":false,\"probability\":0}}}");
        StartActivity home = start();
        // Drops intents started during setup, so the later getNextStartedActivity sees only what
        // the click started.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.string.tool_audiocutter);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent.findViewById(R.id.privacy_content_text));
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // commit() writes synchronously, so the cleared first-app flag and zero free uses are in
        // place before the agree click reads them.
        AppPrefs.getPermanentPrefs().edit().putBoolean("isFirstApp", false).putInt("freeCount", 0).commit();
        consent.findViewById(R.id.privacy_agree_continue).performClick();
        assertFalse(AppPrefs.isFirstApp());
        // no free use left, yet hasPaidAccess answers AppPrefs.alwaysTrue(): no free-use dialog
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ListMusicAndMyMusicActivity.class.getName(), list.getComponent().getClassName());
        // The audio-cutter tool records 20 as the active tool type.
        assertEquals(20, AppConfig.toolType);
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingDialogNeverOnFirstCountOnlyWhenOpenAndItsButtons() throws Exception {
        AppPrefs.markFirstAppDone();
        // The first counted start never shows the rating dialog, and the start counter reads 1
        // afterwards.
        assertNull(startAndAwaitDialog(3000));
        assertEquals(1, AppPrefs.getFirstAppNum());

        // When open is false, no dialog appears even with probability 100.
        StandInServer.setReply("/config/dialog", "{\"code\":200,\"data\":{\"30000\":{\"open\":false,\"probability\":100}}}");
        assertNull(startAndAwaitDialog(1500));

        // Without a canned reply, the third start does show the rating dialog.
        StandInServer.setReply("/config/dialog", null);
        Dialog grade = startAndAwaitDialog(3000);
        assertNotNull(grade.findViewById(R.id.grade_support));
        grade.findViewById(R.id.grade_support).performClick();
        // Robolectric has no app store to open, so "support" only shows the no_market toast and
        // the review flag stays false.
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isReviewed());
        grade.findViewById(R.id.next_time).performClick();
        assertFalse(grade.isShowing());

        // Once the dialog has been shown, a further start in the same test shows none.
        assertNull(startAndAwaitDialog(1500));
    }

    @Test
    public void feedbackOpensAndItsBackCloses() {
        StartActivity home = start();
        home.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        screen.findViewById(R.id.iv_feedback_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mineButtonOpensMineActivity() {
        StartActivity home = start();
        click(home, R.string.start_mine);
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
