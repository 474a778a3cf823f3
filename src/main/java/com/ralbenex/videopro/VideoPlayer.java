/*
 * Fills in a ToolActivity with a title and, through showMedia, the media named by the intent
 * extras.
 */
package com.ralbenex.videopro;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/**
 * Plays the video handed in the "uri" extra, labelled with its "name".
 */
public class VideoPlayer extends ToolActivity {
    public VideoPlayer() {
        super(R.string.video_player);
    }

    @Override
    protected void showMedia() {
        // A missing extra reaches addMedia as null.
        addMedia(getIntent().getParcelableExtra("uri"), getIntent().getStringExtra("name")).start();
    }
}
