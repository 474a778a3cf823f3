/*
 * A MediaMetadataRetriever that catches an IllegalArgumentException from setDataSource(String) and
 * shows a short toast on the stored activity instead, leaving no data source set.
 */
package com.ralbenex.videopro.util;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

public class VideoMetadataRetriever extends MediaMetadataRetriever {
    private Activity activity;

    public VideoMetadataRetriever(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDataSource(String filePath) {
        try {
            super.setDataSource(filePath);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this.activity, "视频文件不对", Toast.LENGTH_SHORT).show();
        }

    }
}
