/*
 * Tests the media file helpers directly, against MediaFixture's provider and the app's own
 * directories. MediaFixture.add writes each file holding its own name, so a copy is checked by
 * reading that name back. The namer test works in external storage under VideoPro and creates
 * files to take up numbers. The metadata test uses Robolectric's retriever shadow to make one path
 * fail. The cursor test needs no provider, only an in-memory MatrixCursor.
 */
package com.ralbenex.videopro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralbenex.videopro.fastmotionvideo.FastMotionFileNamer;
import com.ralbenex.videopro.listvideoandmyvideo.CursorHelper;
import com.ralbenex.videopro.slowmotionvideo.SlowMotionPathHelper;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.CacheFileHelper;
import com.ralbenex.videopro.util.MediaUriResolver;
import com.ralbenex.videopro.util.VideoMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The media file helpers, one test per class. */
@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {
    private final Context context = MediaFixture.app();
    private final Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    @Test
    public void cacheFileHelperCopiesInAndOutAndClears() throws Exception {
        MediaFixture.install();
        Uri clip = MediaFixture.add(video, "Camera/clip.mp4");
        // copyUriToCache is expected to write into the video subfolder of the cache directory.
        File cache = new File(context.getCacheDir(), "video");
        assertTrue(CacheFileHelper.copyUriToCache(context, clip, null, "copy.mp4"));
        assertEquals("clip.mp4", MediaFixture.read(new File(cache, "copy.mp4")));
        // Row 99 was never inserted, so the copy must report false.
        assertFalse(CacheFileHelper.copyUriToCache(context, Uri.withAppendedPath(video, "99"), null, "gone.mp4"));

        // The stored file name becomes a prefix of the gallery name. The query below expects its
        // colon replaced by an underscore, giving Mon 10_30_out.mp4.
        AppPrefs.setFileName("Mon 10:30");
        assertTrue(CacheFileHelper.copyToGallery(context, new File(cache, "copy.mp4").getPath(), null, "/VideoPro", "out.mp4", video, "video/mp4"));
        Cursor row = context.getContentResolver().query(video, new String[]{"_data", "relative_path"}, "_display_name=?", new String[]{"Mon 10_30_out.mp4"}, null);
        assertTrue(row.moveToFirst());
        // The folder argument /VideoPro is expected to end up under DCIM in relative_path.
        assertEquals("DCIM/VideoPro", row.getString(1));
        // The new row's _data file must hold the copied bytes, which travel through the output
        // stream that MediaFixture registered for that row.
        assertEquals("clip.mp4", MediaFixture.read(new File(row.getString(0))));

        // Clearing runs off the calling thread, so the loop polls for up to 250 × 20 ms, about 5
        // s, until the file is gone.
        CacheFileHelper.clearCacheAsync(context);
        for (int i = 0; i < 250 && new File(cache, "copy.mp4").exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new File(cache, "copy.mp4").exists());
        // Only the contents are removed; the video folder itself is kept.
        assertTrue(cache.isDirectory());

        File tree = new File(context.getFilesDir(), "Camera");
        // deleteDirectory returns true for an existing tree and false once the tree is gone.
        assertTrue(CacheFileHelper.deleteDirectory(tree.getPath()));
        assertFalse(tree.exists());
        assertFalse(CacheFileHelper.deleteDirectory(tree.getPath()));
    }

    @Test
    public void mediaUriResolverFindsTheNewestMatchingRow() throws Exception {
        MediaFixture.install();
        MediaFixture.add(video, "Camera/clip.mp4", "_size", "1");
        // Both rows have the file name clip.mp4. The second, inserted later, gets the higher _id
        // and so is the newest.
        Uri newer = MediaFixture.add(video, "Copies/Camera/clip.mp4", "_size", "1");
        File clip = new File(context.getFilesDir(), "Camera/clip.mp4");
        // queryByFile matches the exact path, so it finds row 1 even though a newer row has the
        // same name.
        assertEquals(Uri.withAppendedPath(video, "1"), MediaUriResolver.queryByFile(context, clip, video));
        // The path and name lookups match both rows and must return the newer one.
        assertEquals(newer, MediaUriResolver.queryByPath(context, "Camera/clip", video));
        assertEquals(newer, MediaUriResolver.queryWithSize(context, "clip.mp4", video));
        assertNull(MediaUriResolver.queryByPath(context, "nothing", video));
    }

    @Test
    public void outputNamersTakeTheNextFreeNumber() throws Exception {
        // The folder comes from external storage, not from the source path, and numbering starts
        // at 0 while clip-0 is free.
        String fast = FastMotionFileNamer.getUniqueFilePath(context, "/any/clip.mp4");
        File root = new File(Environment.getExternalStorageDirectory(), "VideoPro");
        assertEquals(new File(root, "Fast Motion Video/clip-0.mp4").getPath(), fast);
        assertTrue(new File(fast).createNewFile());
        // With clip-0 and clip-2 present, the next call must choose the gap at 1: the namer picks
        // the lowest free number, not one past the highest.
        assertTrue(new File(root, "Fast Motion Video/clip-2.mp4").createNewFile());
        assertEquals(new File(root, "Fast Motion Video/clip-1.mp4").getPath(), FastMotionFileNamer.getUniqueFilePath(context, "clip.mp4"));

        // Slow motion names replace the source name with slow- but keep its extension, .3gp here.
        String slow = SlowMotionPathHelper.nextSlowMotionPath(context, "/any/clip.3gp");
        assertEquals(new File(root, "Slow Motion Video/slow-0.3gp").getPath(), slow);
        assertTrue(new File(slow).createNewFile());
        assertEquals(new File(root, "Slow Motion Video/slow-1.3gp").getPath(), SlowMotionPathHelper.nextSlowMotionPath(context, "other.3gp"));

        // a file where the folder should be: the folder can't be made or listed
        assertTrue(new File(fast).getParentFile().renameTo(new File(root, "moved")));
        assertTrue(new File(fast).getParentFile().createNewFile());
        assertEquals(fast, FastMotionFileNamer.getUniqueFilePath(context, "clip.mp4"));
    }

    @Test
    public void videoMetadataRetrieverToastsABadPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only /bad.mp4 is set to throw, so setting /good.mp4 must show no toast.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/bad.mp4"), new IllegalArgumentException());
        new VideoMetadataRetriever(activity).setDataSource("/good.mp4");
        assertNull(ShadowToast.getLatestToast());
        new VideoMetadataRetriever(activity).setDataSource("/bad.mp4");
        // The exception is expected to be caught and reported as this toast rather than thrown.
        assertEquals("视频文件不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cursorHelperReadsColumns() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "duration", "flag"});
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown as 1:02:05. The next row's 125000 ms shows
        // as 02:05, so the hour part appears only when it is non-zero. A flag of -1 reads as false
        // and 1 reads as true.
        cursor.addRow(new Object[]{42, 3725000, -1});
        cursor.addRow(new Object[]{7, 125000, 1});
        cursor.moveToFirst();
        assertEquals("42", CursorHelper.getIdString(cursor));
        assertEquals("1:02:05", CursorHelper.getFormattedColumn(cursor, "duration"));
        assertFalse(CursorHelper.getBooleanColumn(cursor, "flag"));
        cursor.moveToNext();
        assertEquals("02:05", CursorHelper.getFormattedColumn(cursor, "duration"));
        assertTrue(CursorHelper.getBooleanColumn(cursor, "flag"));
        MatrixCursor noId = new MatrixCursor(new String[]{"duration"});
        noId.addRow(new Object[]{1});
        noId.moveToFirst();
        // Without an _id column, getIdString must throw IllegalArgumentException; reaching the
        // AssertionError means it did not.
        try {
            CursorHelper.getIdString(noId);
            throw new AssertionError("no _id column");
        } catch (IllegalArgumentException expected) {
        }
    }
}
