/*
 * Reuses MediaListActivity for two tools, passing a title chosen from AppConfig.toolType and the
 * external video content uri as the media source.
 */
package com.ralbenex.videopro.videotogif;

import android.provider.MediaStore;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.MediaListActivity;

/** Video to GIF (tool type 12) and video to image (7): the device's videos. */
public class ListVideoAndMyAlbumActivity extends MediaListActivity {
    public ListVideoAndMyAlbumActivity() {
        // toolType is read once, at construction, so it must be set before the activity is
        // created; any value other than 12 gives the VideoToImage title.
        super(AppConfig.toolType == 12 ? R.string.VideoToGif : R.string.VideoToImage, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
}
