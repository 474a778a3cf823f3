/*
 * Sends only its title up to ToolActivity, which plays the intent's uri extra.
 */
package com.ralbenex.videopro.slowmotionvideo;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The SlowMotionVideo tool screen. */
public class SlowMotionVideoActivity extends ToolActivity {
    public SlowMotionVideoActivity() {
        super(R.string.SlowMotionVideo);
    }
}
