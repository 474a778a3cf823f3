/*
 * Adds only a constructor, which hands ToolActivity the VideoReverse string resource; all behavior
 * is inherited.
 */
package com.ralbenex.videopro.videoreverse;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoReverse tool screen. */
public class VideoReverseActivity extends ToolActivity {
    public VideoReverseActivity() {
        super(R.string.VideoReverse);
    }
}
