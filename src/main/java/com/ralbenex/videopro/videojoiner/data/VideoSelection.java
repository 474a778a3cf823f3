/*
 * Holds the joiner's picking state in static lists shared by the whole process, so every screen
 * and adapter sees the same picks. Picks are keyed by path: toggle asks MediaItem for the path's
 * index, then removes or appends at the same index in both lists to keep them paired.
 */
package com.ralbenex.videopro.videojoiner.data;

import android.net.Uri;

import com.ralbenex.videopro.videojoiner.model.MediaItem;

import java.util.ArrayList;

/**
 * The joiner's shared picking state: the device's video folders, and the picked videos' paths and
 * uris, both lists in picking order so that index i of one belongs to index i of the other.
 */
public class VideoSelection {
    public static ArrayList<Bucket> buckets = new ArrayList<>();
    public static ArrayList<String> selectedVideos = new ArrayList<>();
    public static ArrayList<Uri> selectedSources = new ArrayList<>();

    /** One video folder: its MediaStore bucket id and name, its videos and how many are picked. */
    public static class Bucket {
        public String bucketId;
        public String name;
        public ArrayList<MediaItem> videos = new ArrayList<>();
        public int selectedCount;
    }

    /** Picks the video when it is not picked yet, otherwise unpicks it; later picks move up. */
    public static void toggle(MediaItem item) {
        // The index comes from a path search, so two items with the same path count as one pick.
        int index = item.getSelectedPosition();
        if (index >= 0) {
            // Removing by int index from both lists at the same position keeps them paired. For
            // example, with picks A, B, C, unpicking B removes index 1 from each list and C moves
            // to index 1.
            selectedVideos.remove(index);
            selectedSources.remove(index);
        } else {
            selectedVideos.add(item.path);
            selectedSources.add(item.uri);
        }
    }
}
