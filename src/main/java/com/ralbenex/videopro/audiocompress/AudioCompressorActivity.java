/*
 * Gives AudioToolActivity just its title; the player then loads the file named in
 * AppConfig.selectedPath.
 */
package com.ralbenex.videopro.audiocompress;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.AudioToolActivity;

/** The AudioCompressor tool screen. */
public class AudioCompressorActivity extends AudioToolActivity {
    public AudioCompressorActivity() {
        super(R.string.AudioCompressor);
    }
}
