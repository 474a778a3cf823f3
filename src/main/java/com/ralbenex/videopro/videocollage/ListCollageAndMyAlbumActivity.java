/*
 * Passes the VideoCollage title and the external video collection, so every video's display name
 * is listed, highest id first.
 */
package com.ralbenex.videopro.videocollage;

import android.provider.MediaStore;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.MediaListActivity;

/** Video collage: the device's videos. */
public class ListCollageAndMyAlbumActivity extends MediaListActivity {
    public ListCollageAndMyAlbumActivity() {
        super(R.string.VideoCollage, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
}
