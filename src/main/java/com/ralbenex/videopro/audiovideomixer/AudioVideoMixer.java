/*
 * Supplies only a title to ToolActivity, which plays the video named by the uri and name extras.
 */
package com.ralbenex.videopro.audiovideomixer;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.ToolActivity;

/** The AudioVideoMixer tool screen. */
public class AudioVideoMixer extends ToolActivity {
    public AudioVideoMixer() {
        super(R.string.AudioVideoMixer);
    }
}
