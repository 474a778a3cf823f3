/*
 * Shows a fixed contact layout under the shared toolbar with a set title.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.inapp.R;

/**
 * Tells how to reach customer service.
 */
public class ContactCustomerServiceActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setTitle because BaseToolBarActivity's override installs the toolbar that
        // shows the title.
        setContentView(R.layout.activity_contact_service);
        setTitle(R.string.contact_service);
    }
}
