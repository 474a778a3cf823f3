/*
 * Adds only a constructor, which hands ToolActivity the VideoSplitter string resource; all
 * behavior is inherited.
 */
package com.ralbenex.videopro.videosplitter;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoSplitter tool screen. */
public class VideoSplitterActivity extends ToolActivity {
    public VideoSplitterActivity() {
        super(R.string.VideoSplitter);
    }
}
