/*
 * Chooses its title from AppConfig.toolType when it is constructed: 18 gives AudioCompressor, 19
 * gives AudioJoiner, and any other value gives MP3Cutter. showList puts SelectMusicFragment in
 * place of the base list, so the null collection is never queried.
 */
package com.ralbenex.videopro.listmusicandmymusic;

import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.tool.MediaListActivity;

/** The audio tools' list screen (tool types 18, 19, 20): the device's music in SelectMusicFragment. */
public class ListMusicAndMyMusicActivity extends MediaListActivity {
    public ListMusicAndMyMusicActivity() {
        super(AppConfig.toolType == 18 ? R.string.AudioCompressor
                : AppConfig.toolType == 19 ? R.string.AudioJoiner : R.string.MP3Cutter, null);
    }

    @Override
    protected void showList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.list_container, new SelectMusicFragment()).commit();
    }
}
