/*
 * Makes the toolbar in a subclass's layout the action bar when the subclass sets its content. It
 * also handles the up arrow by finishing the screen. Subclasses must call setContentView with a
 * layout that holds R.id.toolbar.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralbenex.videopro.inapp.R;

/**
 * A screen whose layout holds a Toolbar with id toolbar: it becomes the action bar, showing the
 * screen's title and an up arrow that closes the screen.
 */
public class BaseToolBarActivity extends BaseActivity {

    /**
     * Package-private so the generated binding class can assign it.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout's toolbar replaces the theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request runs before super.onCreate and before any content is set, because
        // window features must be requested before the window is built.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // If the layout has no toolbar this is null, and getSupportActionBar on the next lines
        // then returns no bar to call.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow sends.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
