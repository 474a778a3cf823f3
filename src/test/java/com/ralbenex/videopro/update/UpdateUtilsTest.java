/*
 * Tests the update check that StartActivity starts for a returning user. Each test sets
 * StandInServer's /system/checkVersion reply to a chosen lastVersion and forceUpdate, builds
 * StartActivity, and polls the main looper for the tip dialog. It then checks the download
 * enqueued with DownloadManager and the progress dialog that follows. UpdateUtils keeps static
 * fields (isChecked, downId, updateAppMode) that setUp resets by reflection, so each test starts
 * from an unchecked state. A reply of "125" is expected to be newer and "124" not.
 */
package com.ralbenex.videopro.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.api.ServiceConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import server.StandInServer;

/** StartActivity starts UpdateUtils for a returning user; the server's version decides. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    /**
     * The first %s is lastVersion and the second is forceUpdate, formatted from an int as 0 or 1.
     * updateDesc is a JSON array carried inside a string, and the tip is expected to show it
     * joined by newlines.
     */
    private static final String VERSION = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"isUpdate\":1,\"lastVersion\":\"%s\",\"forceUpdate\":%s,"
            + "\"updateDesc\":\"[\\\"Faster export\\\",\\\"Bug fixes\\\"]\",\"updateUrl\":\"http://127.0.0.1:8766/download/videopro.apk\"}}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // start returns at once when a server is already running, so every test in the JVM shares
        // one server and its in-memory state.
        StandInServer.start(URI.create(ServiceConfig.BASE_URL).getPort());
        // isChecked is static, so a value left by an earlier test would carry over; clearing it
        // makes StartActivity run the check again.
        Field checked = UpdateUtils.class.getDeclaredField("isChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        // The failed-download test expects this field to go back to null, so it must start null as
        // well.
        downId().set(null, null);
        // noNewerVersionShowsNoDialog waits for this to become non-null as its sign that the check
        // finished, so it is cleared first.
        UpdateUtils.INSTANCE.setUpdateAppMode(null);
        // Makes the user a returning one, which is the case in which StartActivity starts the
        // check.
        AppPrefs.markFirstAppDone();
    }

    @After
    public void tearDown() {
        // Removing the override makes later requests get version.json from the data folder again.
        StandInServer.setReply("/system/checkVersion", null);
    }

    private static Field downId() throws Exception {
        Field field = UpdateUtils.class.getDeclaredField("downId");
        field.setAccessible(true);
        return field;
    }

    private void startReturningUser(String version, int forceUpdate) {
        StandInServer.setReply("/system/checkVersion", String.format(VERSION, version, forceUpdate));
        Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("initGrade", 100)).setup();
    }

    /** Runs the main looper until done says so; the check itself starts after its 5 s wait. */
    private static boolean await(Callable<Boolean> done) throws Exception {
        // Up to 300 tries with 50 ms sleeps gives about 15 s, well beyond the 5 s wait. The sleep
        // sits in the update clause, so the first try runs without delay.
        for (int tries = 0; tries < 300; tries++, TimeUnit.MILLISECONDS.sleep(50)) { // real time, not the host's
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerVersionShowsNotesAndConfirmEnqueuesTheDownloadWithProgress() throws Exception {
        startReturningUser("125", 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipDialog));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Faster export\nBug fixes", ((TextView) tip.findViewById(R.id.message)).getText().toString());
        // With forceUpdate 0 the tip offers a cancel button.
        assertEquals(View.VISIBLE, tip.findViewById(R.id.cancel).getVisibility());

        tip.findViewById(R.id.confirm).performClick();
        // Confirming closes the tip and enqueues exactly one request with the shadow
        // DownloadManager.
        assertFalse(tip.isShowing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The progress dialog appears later on the looper, so the test waits until the latest
        // dialog is no longer the tip.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != tip));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.progress_bar));
        // The test expects the backstage_down button to close the progress dialog.
        progress.findViewById(R.id.backstage_down).performClick();
        assertFalse(progress.isShowing());
    }

    /** Confirms the tip dialog and returns the progress dialog of the download it enqueued. */
    private Dialog confirmUpdate(String version, int forceUpdate) throws Exception {
        startReturningUser(version, forceUpdate);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipDialog));
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.confirm).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != tip));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsIsNotReportedComplete() throws Exception {
        Dialog progress = confirmUpdate("125", 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downId holds the id of the enqueued request, which lets the test mark that exact request
        // failed.
        shadowOf(shadowOf(manager).getRequest((Long) downId().get(null))).setStatus(DownloadManager.STATUS_FAILED);
        // Advancing the looper clock by 1 s runs any delayed status check. Afterwards the dialog
        // must be closed and downId cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
        assertNull(downId().get(null));
    }

    @Test
    public void aRemovedDownloadEndsTheProgressInsteadOfSpinning() throws Exception {
        Dialog progress = confirmUpdate("125", 0);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the request leaves no status to read; the test expects the progress dialog to
        // close rather than stay open.
        manager.remove((Long) downId().get(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(progress.isShowing());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        startReturningUser("124", 0);
        // Once updateAppMode is set the check has finished. The extra idle lets any dialog posted
        // afterwards appear before the negative assert, which also holds when there is no dialog
        // at all.
        assertTrue(await(() -> UpdateUtils.INSTANCE.getUpdateAppMode() != null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateTipDialog);
    }
}
