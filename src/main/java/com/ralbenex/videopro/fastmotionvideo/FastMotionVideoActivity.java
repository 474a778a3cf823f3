/*
 * Only passes its title to ToolActivity; the video comes from the intent's uri and name extras.
 */
package com.ralbenex.videopro.fastmotionvideo;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The FastMotionVideo tool screen. */
public class FastMotionVideoActivity extends ToolActivity {
    public FastMotionVideoActivity() {
        super(R.string.FastMotionVideo);
    }
}
