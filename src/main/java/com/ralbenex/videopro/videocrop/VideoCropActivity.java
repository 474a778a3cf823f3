/*
 * Passes its title to ToolActivity, which plays the video named by the intent.
 */
package com.ralbenex.videopro.videocrop;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoCroper tool screen. */
public class VideoCropActivity extends ToolActivity {
    public VideoCropActivity() {
        super(R.string.VideoCroper);
    }
}
