/*
 * Drives the video-joiner flow end to end under Robolectric. MediaFixture seeds the media store
 * with videos in three folders, then the test presses the joiner tool, opens the Camera folder's
 * picker, taps videos in a set order and presses Done. It then checks that the picked videos were
 * copied into the cache's "video" folder in pick order and that the joiner screen lists the
 * copies. VideoSelection.selectedSources is static state that the picker fills and this test reads
 * directly.
 */
package com.ralbenex.videopro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.videojoiner.GallaryPhotosActivity;
import com.ralbenex.videopro.videojoiner.ListVideoAndMyAlbumActivity;
import com.ralbenex.videopro.videojoiner.MyAlbumFragment;
import com.ralbenex.videopro.videojoiner.VideoJoinerActivity;
import com.ralbenex.videopro.videojoiner.VideoListFragment;
import com.ralbenex.videopro.videojoiner.data.VideoSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The joiner's folders, picking two videos, Done. */
@RunWith(RobolectricTestRunner.class)
public class VideoJoinerTest {

    @Test
    public void twoPickedVideosAreCopiedAndTheJoinerOpens() throws Exception {
        MediaFixture.install();
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The three distinct bucket ids (9, 7, 8) are why the folder list counts 3 below. This
        // file is also the only one under the Video Joiner folder, which matches the single album
        // entry.
        MediaFixture.add(video, "VideoPro/Video Joiner/joined.mp4", "bucket_id", "9", "bucket_display_name", "Video Joiner");
        // a and b share bucket 7, so the Camera row reads "2 videos".
        Uri a = MediaFixture.add(video, "Camera/a.mp4", "bucket_id", "7", "bucket_display_name", "Camera");
        Uri b = MediaFixture.add(video, "Camera/b.mp4", "bucket_id", "7", "bucket_display_name", "Camera");
        MediaFixture.add(video, "Download/c.mp4", "bucket_id", "8", "bucket_display_name", "Download");

        Activity screen = MediaFixture.pressTool(R.string.tool_videojoin);
        assertEquals(ListVideoAndMyAlbumActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.VideoJoiner), MediaFixture.title(screen));
        ListView folders = ToolScreensTest.list(screen, VideoListFragment.class);
        assertEquals(3, folders.getCount());
        assertEquals(1, ToolScreensTest.list(screen, MyAlbumFragment.class).getCount());
        // The test expects Camera at position 1 of the folder list.
        View camera = folders.getAdapter().getView(1, null, folders);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.file_name)).getText().toString());
        assertEquals("2 videos, 0 picked", ((TextView) camera.findViewById(R.id.duration)).getText().toString());
        folders.performItemClick(camera, 1, 1);

        Activity picker = MediaFixture.awaitStarted(screen);
        assertEquals(GallaryPhotosActivity.class, picker.getClass());
        // The extra equals the position and id passed to performItemClick (1), not the store's
        // bucket_id of 7.
        assertEquals(1, picker.getIntent().getIntExtra("bucketid", -1));
        GridView grid = picker.findViewById(R.id.GridViewPhoto);
        assertEquals(2, grid.getCount());
        // The selection list after each tap is [b], then [b, a], then [a], then [a, b]. Grid
        // position 0 is b.
        for (int position : new int[]{0, 1, 0, 0}) {
            // A null convertView makes the adapter build a fresh view for each tap, so every click
            // reaches a view bound to that position.
            grid.getAdapter().getView(position, null, grid).performClick();
        }
        // b (newest) picked, a picked, b unpicked and picked again: a comes first now.
        assertEquals(Arrays.asList(a, b), VideoSelection.selectedSources);
        // Grid position 1 is a, which is now first in the selection, so its one-based number reads
        // "1".
        assertEquals("1", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.selected_number)).getText().toString());

        shadowOf(picker).clickMenuItem(R.id.Done);
        Activity joiner = MediaFixture.awaitStarted(picker);
        assertEquals(VideoJoinerActivity.class, joiner.getClass());
        // No toast means Done went ahead without showing an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        File cache = new File(picker.getCacheDir(), "video");
        // The copies are named by selection index, not grid order: 0.mp4 must hold a's content and
        // 1.mp4 must hold b's.
        assertEquals("a.mp4", MediaFixture.read(new File(cache, "0.mp4")));
        assertEquals("b.mp4", MediaFixture.read(new File(cache, "1.mp4")));
        LinearLayout shown = joiner.findViewById(R.id.media_list);
        // Child 2 of media_list is expected to show the path of the second copy.
        assertEquals(new File(cache, "1.mp4").getPath(), ((TextView) shown.getChildAt(2)).getText().toString());
    }
}
