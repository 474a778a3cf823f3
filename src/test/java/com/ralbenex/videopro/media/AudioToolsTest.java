/*
 * Checks the audio tools, which share one music list screen. The first test puts two music rows
 * and a ringtone row into the audio collection through MediaFixture, then presses each audio tool
 * button on the home screen. For each tool it checks that the list shows only the music rows with
 * artist and length, taps the first row, and checks that the tool screen opened on that file, with
 * its path in AppConfig and in its player. The second test opens the list with no storage mounted
 * and expects an alert whose OK button finishes the screen.
 */
package com.ralbenex.videopro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listmusicandmymusic.ListMusicAndMyMusicActivity;
import com.ralbenex.videopro.listmusicandmymusic.SelectMusicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The music list and the three audio tool screens. */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    @Test
    public void eachAudioToolOpensOnTheTappedMusic() throws Exception {
        MediaFixture.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Column names and values alternate, as MediaFixture.add expects. The duration of 125000
        // ms is 125 s, shown below as 02:05.
        String[] row = {"title", "Song", "artist", "Band", "_size", "2048", "duration", "125000", "is_music", "1"};
        MediaFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", row);
        // is_music 0 marks a row that is not music; the list count of 2 expects it to be left out.
        MediaFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Ringtones/ring.ogg", "is_music", "0");
        MediaFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/tune.mp3", "title", "Tune", "is_music", "1");
        // add writes files under the app's files directory, so this is the _data path stored for
        // song.mp3.
        String path = MediaFixture.app().getFilesDir() + "/Music/song.mp3";
        // Each row holds the home button label, the title string that both the list and the tool
        // screen show, and the tool activity's class name after the package prefix.
        Object[][] tools = {
                {R.string.tool_audiocompress, R.string.AudioCompressor, "audiocompress.AudioCompressorActivity"},
                {R.string.tool_audiojoiner, R.string.AudioJoiner, "audioJoin.AudioJoinerActivity"},
                {R.string.tool_audiocutter, R.string.MP3Cutter, "audiocutter.MP3CutterActivity"}};
        Activity screen = null;
        for (Object[] tool : tools) {
            String title = MediaFixture.app().getString((Integer) tool[1]);
            screen = MediaFixture.pressTool((Integer) tool[0]);
            assertEquals(ListMusicAndMyMusicActivity.class, screen.getClass());
            assertEquals(title, MediaFixture.title(screen));
            ListView music = screen.findViewById(R.id.listmusic);
            assertEquals(2, music.getCount());
            View first = music.getAdapter().getView(0, null, music);
            // The row id is read while the cursor still sits on row 0, before binding row 1 moves
            // it.
            long firstId = music.getItemIdAtPosition(0);
            music.getAdapter().getView(1, null, music); // binding a later row moves the cursor on
            assertEquals("Band", ((TextView) first.findViewById(R.id.row_artist)).getText().toString());
            assertEquals("Length : 02:05", ((TextView) first.findViewById(R.id.row_Duration)).getText().toString());
            music.performItemClick(first, 0, firstId); // as a key press does, with the row id it had

            Activity opened = MediaFixture.awaitStarted(screen);
            assertEquals("com.ralbenex.videopro." + tool[2], opened.getClass().getName());
            // The current and the last selected path must both hold the tapped file.
            assertEquals(path, AppConfig.selectedPath);
            assertEquals(path, AppConfig.lastSelectedPath);
            assertEquals(title, MediaFixture.title(opened));
            // The tool's first player receives the same path as a file uri.
            assertEquals("file://" + path, ToolScreensTest.player(opened, 0).getVideoURIString());
        }
        // searchMusic matches the extensions of AudioExtensions (song.mp3) and the title.
        SelectMusicFragment songs = (SelectMusicFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // Son appears in the title Song but not in Tune, so exactly one row is expected.
        Cursor found = songs.searchMusic("Son");
        assertEquals(1, found.getCount());
    }

    @Test
    public void missingCardShowsItsAlertWhoseOkClosesTheList() {
        // With no storage mounted, the list screen is expected to show the no_sdcard alert as soon
        // as it is set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity screen = Robolectric.buildActivity(ListMusicAndMyMusicActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.no_sdcard), org.robolectric.Shadows.shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that anything the button click posted has run before
        // isFinishing is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
