/*
 * Configures MediaListActivity with the VideoToMp3 title and the external video collection, so
 * every video's display name is listed, highest id first.
 */
package com.ralbenex.videopro.listvideowithmymusic;

import android.provider.MediaStore;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.MediaListActivity;

/** Video to MP3: the device's videos. */
public class ListVideoAndMyMusicActivity extends MediaListActivity {
    public ListVideoAndMyMusicActivity() {
        super(R.string.VideoToMp3, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
}
