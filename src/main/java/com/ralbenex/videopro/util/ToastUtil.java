/*
 * Also returns silently while the application context is still null. The same toast call runs on
 * the main thread either way.
 */
package com.ralbenex.videopro.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbenex.videopro.VideoApplication;

/**
 * Shows a short toast with the application context, from any thread; empty text shows nothing.
 */
public class ToastUtil {
    public static void show(final String text) {
        if (TextUtils.isEmpty(text) || VideoApplication.getContext() == null) {
            return;
        }
        // A toast needs a thread with a Looper, so calls from any other thread post the same toast
        // to the main thread, where it shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(VideoApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoApplication.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
