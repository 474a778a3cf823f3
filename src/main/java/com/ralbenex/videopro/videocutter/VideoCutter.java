/*
 * Only a title; the video itself comes from ToolActivity's intent extras.
 */
package com.ralbenex.videopro.videocutter;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The VideoCutter tool screen. */
public class VideoCutter extends ToolActivity {
    public VideoCutter() {
        super(R.string.VideoCutter);
    }
}
