/*
 * A plain holder with public, mutable fields. The constructor fills four of them, and song stays
 * null until some caller sets it.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.net.Uri;

/**
 * One video row: its display name, content uri, file path and formatted duration. song is handed
 * to VideoPlayer with the other extras and stays null for videos listed from MediaStore.
 */
public class VideoItem {
    public String name;
    public Uri uri;
    public String path;
    public String duration;
    public String song;

    public VideoItem(String name, Uri uri, String path, String duration) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.duration = duration;
    }
}
