/*
 * Passes the PhotoToVideo title and the external images collection, so every photo's display name
 * is listed, highest id first.
 */
package com.ralbenex.videopro.phototovideo;

import android.provider.MediaStore;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.MediaListActivity;

/** Photo to video: the device's photos. */
public class SelectImageAndMyVideoActivity extends MediaListActivity {
    public SelectImageAndMyVideoActivity() {
        super(R.string.PhotoToVideo, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
