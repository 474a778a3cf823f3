/*
 * Sets the shared avatar photo folder path each time one of these screens is created.
 */
package com.ralbenex.videopro.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Base of the account screens. cachePath is the folder for photos taken and cropped for the
 * avatar; UserInfoActivity deletes it when it goes away.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every screen shares one value; each onCreate writes the same path again.
     */
    public static String cachePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExternalCacheDir returns null when external storage is unavailable, so the
        // app-private cache dir is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cachePath = new File(dir, "photo").getAbsolutePath();
    }
}
