package com.ralbenex.videopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.StandInServer;

/** The launcher's privacy consent and the returning user's way to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Each call takes one intent off the activity's started-intents queue, so a second call
     * returns only a later start, or null when none is pending.
     */
    private Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsPrivacyDialogWithLinksAndAgreeOpensHome() {
        // With freshly reset prefs the first-launch flag is set, so setup() (create, start,
        // resume) ends with the consent dialog showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.privacy_content_text);
        assertTrue(content.getText().toString().contains(AppUtils.getAppName()));
        // The consent text holds exactly two LinkSpan ranges. The first opens UserAgreeActivity
        // with the agreement flag true, the second opens it with the flag false.
        LinkSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), LinkSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent page = nextStarted(splash);
        assertEquals(UserAgreeActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, false));
        links[1].onClick(content);
        // The default is true, so a missing extra fails this check instead of passing it.
        assertFalse(nextStarted(splash).getBooleanExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, true));

        dialog.findViewById(R.id.privacy_agree_continue).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppPrefs.isFirstApp());
        // Agreeing also stores a file name, which the test expects to be 17 characters long.
        assertEquals(17, AppPrefs.getFileName().length());
        // The looper clock does not run by itself. Advancing it 1500 ms covers the delay between
        // agreeing and opening the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = nextStarted(splash);
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeAsksAgainAndASecondDisagreeEndsTheProcess() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.privacy_disagree).performClick();

        // Disagreeing dismisses the first dialog and opens a new one with the "again" text, as the
        // reference comparison and the two isShowing checks confirm.
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        String again = RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_user_agreement_content_again, AppUtils.getAppName());
        assertEquals(again, ((TextView) second.findViewById(R.id.privacy_content_text)).getText().toString());
        assertEquals(null, nextStarted(splash));

        second.findViewById(R.id.privacy_disagree).performClick();
        // ShadowProcess only records the kill, so the test JVM keeps running. The first-launch
        // flag stays set, so the consent dialog will be asked again on the next launch.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(AppPrefs.isFirstApp());
    }

    @Test
    public void returningUserGetsHomeScreenWithInitGrade100AfterTheDelay() {
        AppPrefs.markFirstAppDone();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Advancing 4900 ms and then 100 ms pins the delay at exactly 5000 ms: nothing has started
        // at 4900 ms, and StartActivity has started by 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = nextStarted(splash);
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(100, home.getIntExtra("initGrade", 0));
    }

    @Test
    public void returningUserLeavingBeforeTheDelayIsNotTakenHome() {
        AppPrefs.markFirstAppDone();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The screen is backed out of and destroyed before the delay ends. The pending start must
        // not fire even after the full 5000 ms have passed.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(null, nextStarted(splash.get()));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void applicationSetsServiceIpAndVipFlagsFromTheRemoteConfig() throws Exception {
        // With lazy loading on, the Application is only created at the getApplication call below,
        // so the server and its reply are ready before its startup fetch.
        StandInServer.start(URI.create(ServiceConfig.BASE_URL).getPort());
        String ip = ServiceConfig.BASE_URL + "v2/";
        // vipConfig is itself a JSON string nested inside the outer JSON, which is why its inner
        // quotes are escaped twice.
        StandInServer.setReply("/config/protocol", "{\"serviceIp\":\"" + ip
                + "\",\"vipConfig\":\"{\\\"hauweiIsRecallPaySub\\\":true,\\\"huaweiIsCloseVipRecall\\\":true}\"}");
        try {
            RuntimeEnvironment.getApplication();
            // The fetch runs off the test thread, so this polls in real time for at most 100 × 50
            // ms = 5 s and stops early once vipStatusLoaded is set.
            for (int i = 0; i < 100 && !MineActivity.vipStatusLoaded; i++) {
                TimeUnit.MILLISECONDS.sleep(50);
            }
            assertEquals(ip, ServiceConfig.serviceIp);
            assertTrue(StartActivity.isAdEnabled);
            assertTrue(MineActivity.vipStatusLoaded);
        } finally {
            // Clears the canned reply and puts the static fields back to their defaults, so these
            // values do not carry into other tests.
            StandInServer.setReply("/config/protocol", null);
            ServiceConfig.serviceIp = ServiceConfig.BASE_URL;
            StartActivity.isAdEnabled = false;
            MineActivity.vipStatusLoaded = false;
        }
    }
}
