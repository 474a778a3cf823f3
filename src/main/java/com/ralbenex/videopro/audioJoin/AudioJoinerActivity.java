/*
 * Passes only its title string to AudioToolActivity, which opens the path held in
 * AppConfig.selectedPath.
 */
package com.ralbenex.videopro.audioJoin;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.AudioToolActivity;

/** The AudioJoiner tool screen. */
public class AudioJoinerActivity extends AudioToolActivity {
    public AudioJoinerActivity() {
        super(R.string.AudioJoiner);
    }
}
