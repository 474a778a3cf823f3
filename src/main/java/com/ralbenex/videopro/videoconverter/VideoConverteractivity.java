/*
 * Supplies just the title; ToolActivity reads the video from the uri and name extras.
 */
package com.ralbenex.videopro.videoconverter;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoConverter tool screen. */
public class VideoConverteractivity extends ToolActivity {
    public VideoConverteractivity() {
        super(R.string.VideoConverter);
    }
}
