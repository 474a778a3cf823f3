/*
 * Adds only a constructor, which hands ToolActivity the VideoMirror string resource; all behavior
 * is inherited.
 */
package com.ralbenex.videopro.videomirror;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoMirror tool screen. */
public class VideoMirrorActivity extends ToolActivity {
    public VideoMirrorActivity() {
        super(R.string.VideoMirror);
    }
}
