/*
 * A picker video keyed by its path; whether and where it is picked is looked up in
 * VideoSelection.selectedVideos on each call, so no pick state lives in the item.
 */
package com.ralbenex.videopro.videojoiner.model;

import android.net.Uri;

import com.ralbenex.videopro.videojoiner.data.VideoSelection;

/**
 * A video of a folder in the joiner's picker.
 */
public class MediaItem {
    public final String path;
    public final Uri uri;

    public MediaItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    /** Its place among the picked videos, or -1 when it is not picked. */
    public int getSelectedPosition() {
        // A linear equals-based search over the picks, repeated for every grid cell that is bound.
        return VideoSelection.selectedVideos.indexOf(path);
    }
}
