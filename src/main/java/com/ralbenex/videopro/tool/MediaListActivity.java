/*
 * Base for the screens that list media from one MediaStore collection. Subclasses pass a title and
 * a collection to the constructor. onCreate sets up the toolbar with that title and then calls
 * showList. By default showList fills the list from the collection, and a subclass can override it
 * to show something else. Back and the toolbar's up arrow both go to StartActivity instead of the
 * previous screen.
 */
package com.ralbenex.videopro.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.inapp.R;

/**
 * A list screen: the device's media of one kind (a MediaStore collection), newest first, under the
 * tool's title. Back returns home.
 */
public class MediaListActivity extends AppCompatActivity {
    private final int titleRes;
    /**
     * Read only by the default showList, so a subclass that overrides showList may pass null.
     */
    private final Uri collection;

    protected MediaListActivity(int titleRes, Uri collection) {
        this.titleRes = titleRes;
        this.collection = collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_list_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(this.titleRes);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Called last, after setContentView and the toolbar setup, so the views that showList or
        // its overrides fill already exist.
        showList();
    }

    /** Lists the collection's display names. */
    protected void showList() {
        ((ListView) findViewById(R.id.media_list)).setAdapter(new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                managedQuery(this.collection, new String[]{"_id", MediaStore.MediaColumns.DISPLAY_NAME}, null, null, "_id DESC"),
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        // CLEAR_TOP removes every screen above an existing StartActivity in the task, bringing it
        // back to the top; finish then drops this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate takes the same path as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
