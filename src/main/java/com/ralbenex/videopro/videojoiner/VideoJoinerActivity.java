/*
 * Overrides showMedia to add two players, one for each cached file, each labelled with its full
 * path.
 */
package com.ralbenex.videopro.videojoiner;

import android.net.Uri;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

import java.io.File;

/**
 * The joiner's tool screen: shows the two videos it will join, the copies 0.mp4 and 1.mp4 that
 * GallaryPhotosActivity made in the cache.
 */
public class VideoJoinerActivity extends ToolActivity {
    public VideoJoinerActivity() {
        super(R.string.VideoJoiner);
    }

    @Override
    protected void showMedia() {
        for (int i = 0; i < 2; i++) {
            // Files are named by index under the cache's video folder; a missing file still gets
            // its row, because ToolActivity's player swallows the error.
            File video = new File(getCacheDir() + "/video", i + ".mp4");
            addMedia(Uri.fromFile(video), video.getPath());
        }
    }
}
