/*
 * Replaces ToolActivity's intent-based media with the path kept in AppConfig. A null selectedPath
 * still adds a row, with a null label and a null uri.
 */
package com.ralbenex.videopro.tool;

import android.net.Uri;

import com.ralbenex.videopro.AppConfig;

import java.io.File;

/**
 * An audio tool screen: it opens on the music file picked in SelectMusicFragment
 * (AppConfig.selectedPath).
 */
public class AudioToolActivity extends ToolActivity {

    protected AudioToolActivity(int titleRes) {
        super(titleRes);
    }

    @Override
    protected void showMedia() {
        String path = AppConfig.selectedPath;
        addMedia(path == null ? null : Uri.fromFile(new File(path)), path);
    }
}
