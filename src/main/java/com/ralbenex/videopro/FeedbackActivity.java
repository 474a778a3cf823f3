/*
 * Shows the feedback layout, and the back image in it finishes the activity.
 */
package com.ralbenex.videopro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.inapp.R;

public class FeedbackActivity extends Activity {
    private void onBackClick(View view){
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume; each call replaces the click listener attached on the previous
        // resume.
        findViewById(R.id.iv_feedback_back).setOnClickListener(view -> onBackClick(view));
    }
}
