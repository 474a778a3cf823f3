/*
 * Adds only a constructor, which hands ToolActivity the VideoRotate string resource; all behavior
 * is inherited.
 */
package com.ralbenex.videopro.videorotate;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoRotate tool screen. */
public class VideoRotateActivity extends ToolActivity {
    public VideoRotateActivity() {
        super(R.string.VideoRotate);
    }
}
