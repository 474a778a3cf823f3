/*
 * Adds only a constructor, handing ToolActivity the VideoMute string resource; all behavior is
 * inherited.
 */
package com.ralbenex.videopro.videomute;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoMute tool screen. */
public class VideoMuteActivity extends ToolActivity {
    public VideoMuteActivity() {
        super(R.string.VideoMute);
    }
}
