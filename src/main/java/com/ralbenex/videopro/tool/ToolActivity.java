/*
 * Base for every tool screen. onCreate puts the title from the constructor in the toolbar, finds
 * the container and then calls showMedia. By default showMedia reads the uri and name extras.
 * AudioToolActivity and VideoJoinerActivity override it to read other sources, but every version
 * goes through addMedia, which appends a label and a player to the container.
 */
package com.ralbenex.videopro.tool;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralbenex.videopro.inapp.R;

/**
 * A tool screen: it opens on the media it is handed and shows it, with a player, under the tool's
 * title. The editing itself is not part of this app's code. Each tool is a subclass naming its title.
 */
public class ToolActivity extends AppCompatActivity {
    private final int titleRes;
    /**
     * Set in onCreate before showMedia runs; addMedia appends to it, so calling addMedia any
     * earlier would hit null.
     */
    private LinearLayout mediaList;

    protected ToolActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(this.titleRes);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Has to come before showMedia, because every override ends in addMedia on this container.
        this.mediaList = findViewById(R.id.media_list);
        showMedia();
    }

    /** Shows the video handed in the "uri" extra, labelled with the "name" extra. */
    protected void showMedia() {
        // Missing extras give a null uri and a null label, and a row is still added for them.
        addMedia((Uri) getIntent().getParcelableExtra("uri"), getIntent().getStringExtra("name"));
    }

    /** Adds a label and a player for one media file. */
    protected VideoView addMedia(Uri uri, String label) {
        TextView name = new TextView(this);
        name.setText(label);
        this.mediaList.addView(name);
        VideoView player = new VideoView(this);
        player.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The label stays; a file the player can't read is not an error of the screen.
                return true;
            }
        });
        player.setVideoURI(uri);
        // Each player fills the width and takes a fixed height from a dimension, so several
        // players stack as separate bands.
        this.mediaList.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.media_player_height)));
        return player;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike MediaListActivity, up just closes this screen and returns to whichever screen
            // opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
