/*
 * Adds only a constructor, which hands ToolActivity the VideoWatermark string resource; all
 * behavior is inherited.
 */
package com.ralbenex.videopro.videowatermark;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoWatermark tool screen. */
public class VideoWatermarkActivity extends ToolActivity {
    public VideoWatermarkActivity() {
        super(R.string.VideoWatermark);
    }
}
