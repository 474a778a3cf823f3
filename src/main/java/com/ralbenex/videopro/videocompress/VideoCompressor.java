/*
 * Hands only its title to ToolActivity, which plays the intent's uri extra.
 */
package com.ralbenex.videopro.videocompress;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoCompressor tool screen. */
public class VideoCompressor extends ToolActivity {
    public VideoCompressor() {
        super(R.string.VideoCompressor);
    }
}
