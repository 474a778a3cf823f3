/*
 * Hands its title to AudioToolActivity, which shows the music file stored in
 * AppConfig.selectedPath.
 */
package com.ralbenex.videopro.audiocutter;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.AudioToolActivity;

/** The MP3Cutter tool screen. */
public class MP3CutterActivity extends AudioToolActivity {
    public MP3CutterActivity() {
        super(R.string.MP3Cutter);
    }
}
