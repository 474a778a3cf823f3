/*
 * Exercises the video tools from the home screen onward. Each tool button opens a list screen of
 * videos; tapping a row starts that tool's activity on the same uri and copies the file into the
 * cache. The My Album tab lists the tool's earlier outputs and plays one. Other tests check that
 * reattaching the album lists each video only once, that a load finishing after the screen is
 * destroyed is harmless, and that the remaining list screens show their media. MediaFixture is
 * installed before each test, which starts a provider with a new in-memory database.
 */
package com.ralbenex.videopro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.VideoPlayer;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.listvideoandmyvideo.ListVideoAndMyAlbumActivity;
import com.ralbenex.videopro.listvideoandmyvideo.VideoFragment;
import com.ralbenex.videopro.listvideoandmyvideo.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The home screen's tool buttons, their list screens and the tool screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        MediaFixture.install();
    }

    /**
     * Returns the VideogridView inside the first fragment of the given type. The fragment's view
     * must already exist, or findViewById is called on null.
     */
    static ListView list(Activity screen, Class<? extends Fragment> page) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.VideogridView);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    static ShadowVideoView player(Activity tool, int index) {
        LinearLayout media = tool.findViewById(R.id.media_list);
        // Players sit at odd child positions: index 0 is child 1 and index 2 is child 5.
        return shadowOf((android.widget.VideoView) media.getChildAt(2 * index + 1));
    }

    @Test
    public void eachVideoToolOpensOnTheTappedVideo() throws Exception {
        // One clip of 125000 ms, which the row shows as 02:05.
        Uri clip = MediaFixture.add(video, "Camera/clip.mp4", "duration", "125000");
        // Each row holds the home button label, the tool activity's class name after the package
        // prefix, and the title string that both screens show.
        Object[][] tools = {
                {R.string.tool_videocutter, "videocutter.VideoCutter", R.string.VideoCutter},
                {R.string.tool_videocompress, "videocompress.VideoCompressor", R.string.VideoCompressor},
                {R.string.tool_audiovideomixer, "audiovideomixer.AudioVideoMixer", R.string.AudioVideoMixer},
                {R.string.tool_videomute, "videomute.VideoMuteActivity", R.string.VideoMute},
                {R.string.tool_videoformatchange, "videoconverter.VideoConverteractivity", R.string.VideoConverter},
                {R.string.tool_fastmotion, "fastmotionvideo.FastMotionVideoActivity", R.string.FastMotionVideo},
                {R.string.tool_slowmotion, "slowmotionvideo.SlowMotionVideoActivity", R.string.SlowMotionVideo},
                {R.string.tool_videocrop, "videocrop.VideoCropActivity", R.string.VideoCroper},
                {R.string.tool_videorotate, "videorotate.VideoRotateActivity", R.string.VideoRotate},
                {R.string.tool_videomirror, "videomirror.VideoMirrorActivity", R.string.VideoMirror},
                {R.string.tool_videosplit, "videosplitter.VideoSplitterActivity", R.string.VideoSplitter},
                {R.string.tool_videoreverse, "videoreverse.VideoReverseActivity", R.string.VideoReverse},
                {R.string.tool_videowatermark, "videowatermark.VideoWatermarkActivity", R.string.VideoWatermark}};
        for (Object[] tool : tools) {
            String title = MediaFixture.app().getString((Integer) tool[2]);
            Activity screen = MediaFixture.pressTool((Integer) tool[0]);
            assertEquals(ListVideoAndMyAlbumActivity.class, screen.getClass());
            assertEquals(title, MediaFixture.title(screen));
            ListView videos = list(screen, VideoFragment.class);
            android.view.View row = videos.getAdapter().getView(0, null, videos);
            assertEquals("02:05", ((TextView) row.findViewById(R.id.duration)).getText().toString());
            // The click goes to the row view itself, unlike the music list, which uses the
            // ListView's item click.
            row.performClick();

            Activity opened = MediaFixture.awaitStarted(screen);
            assertEquals("com.ralbenex.videopro." + tool[1], opened.getClass().getName());
            assertEquals(title, MediaFixture.title(opened));
            // The tool receives the tapped uri as the uri extra and plays it. The file is also
            // expected to be copied to video/clip.mp4 in the cache.
            assertEquals(clip, opened.getIntent().getParcelableExtra("uri"));
            assertEquals(clip.toString(), player(opened, 0).getVideoURIString());
            assertEquals("clip.mp4", MediaFixture.read(new File(screen.getCacheDir(), "video/clip.mp4")));
        }
    }

    @Test
    public void myAlbumTabPlaysTheToolsOutputAndBackGoesHome() throws Exception {
        // Outputs live under VideoPro and then a tool folder; only the Video Cutter one belongs to
        // this tool, so the album shows one row.
        Uri output = MediaFixture.add(video, "VideoPro/Video Cutter/out-0.mp4", "duration", "3000");
        MediaFixture.add(video, "VideoPro/Video Mute/other.mp4", "duration", "3000");
        Activity screen = MediaFixture.pressTool(R.string.tool_videocutter);
        // The album fills in after a background load, so the list is polled until it has an
        // adapter.
        ListView album = loaded(list(screen, VideoListFragment.class));
        assertEquals(1, album.getAdapter().getCount());
        album.getAdapter().getView(0, null, album).performClick();

        Activity player = MediaFixture.awaitStarted(screen);
        assertEquals(VideoPlayer.class, player.getClass());
        assertEquals(output.toString(), player(player, 0).getVideoURIString());
        // Playback is expected to have started already.
        assertEquals(ShadowVideoView.START, player(player, 0).getCurrentVideoState());

        // Back from the list screen must start the home screen and finish this one.
        screen.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Polls for up to 500 × 20 ms, about 10 s, and returns the list even if no adapter arrived, so
     * the caller's getAdapter call is what fails.
     */
    private static ListView loaded(ListView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    @Test
    public void myAlbumListsEachVideoOnceWhenItsViewReturns() throws Exception {
        MediaFixture.add(video, "VideoPro/Video Cutter/out-0.mp4", "duration", "3000");
        FragmentActivity screen = (FragmentActivity) MediaFixture.pressTool(R.string.tool_videocutter);
        assertEquals(1, loaded(list(screen, VideoListFragment.class)).getAdapter().getCount());
        Fragment album = screen.getSupportFragmentManager().getFragments().stream()
                .filter(VideoListFragment.class::isInstance).findFirst().get();
        // Detaching destroys the fragment's view and attaching rebuilds it, running the load
        // again. A count of 1 rather than 2 shows the rows were replaced, not added to.
        screen.getSupportFragmentManager().beginTransaction().detach(album).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(album).commitNow();
        assertEquals(1, loaded(list(screen, VideoListFragment.class)).getAdapter().getCount());
    }

    @Test
    public void myAlbumLoadEndingAfterTheScreenWentDoesNothing() throws Exception {
        MediaFixture.add(video, "VideoPro/Video Cutter/out-0.mp4", "duration", "3000");
        // The screen is built directly rather than from a home button, so the tool type is set by
        // hand.
        AppConfig.toolType = 1;
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides when the query ends.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<ListVideoAndMyAlbumActivity> screen = Robolectric.buildActivity(ListVideoAndMyAlbumActivity.class).setup();
        loads.forEach(Runnable::run); // the query ends and posts its result as the user leaves
        screen.pause().stop().destroy();
        // The posted result is delivered only here, after destroy; the test passes if handling it
        // raises nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void otherListScreensListTheirMediaUnderTheirTitle() throws Exception {
        MediaFixture.add(video, "Camera/clip.mp4", "duration", "3000");
        // Images go into their own table; only the photo-to-video screen is expected to list
        // photo.jpg.
        MediaFixture.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera/photo.jpg");
        // Each row holds the button label, the screen class after the package prefix, the title
        // string, and the text of the single list row.
        Object[][] lists = {
                {R.string.tool_videotomp3, "listvideowithmymusic.ListVideoAndMyMusicActivity", R.string.VideoToMp3, "clip.mp4"},
                {R.string.tool_videotoimg, "videotogif.ListVideoAndMyAlbumActivity", R.string.VideoToImage, "clip.mp4"},
                {R.string.tool_videotogif, "videotogif.ListVideoAndMyAlbumActivity", R.string.VideoToGif, "clip.mp4"},
                {R.string.tool_videocollage, "videocollage.ListCollageAndMyAlbumActivity", R.string.VideoCollage, "clip.mp4"},
                {R.string.tool_phototovideo, "phototovideo.SelectImageAndMyVideoActivity", R.string.PhotoToVideo, "photo.jpg"}};
        for (Object[] list : lists) {
            Activity screen = MediaFixture.pressTool((Integer) list[0]);
            assertEquals("com.ralbenex.videopro." + list[1], screen.getClass().getName());
            assertEquals(MediaFixture.app().getString((Integer) list[2]), MediaFixture.title(screen));
            ListView rows = screen.findViewById(R.id.media_list);
            assertEquals(1, rows.getAdapter().getCount());
            // Rows on these screens are plain TextViews holding the file name.
            TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
            assertEquals(list[3], row.getText().toString());
        }
    }
}
