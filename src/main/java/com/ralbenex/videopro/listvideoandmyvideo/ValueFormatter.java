/*
 * Converts with integer division, so leftover milliseconds are dropped and the hour part has no
 * padding.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import java.util.Locale;

/**
 * Turns a duration in milliseconds into the text shown in the video rows: "mm:ss", or "h:mm:ss"
 * from one hour on.
 */
public class ValueFormatter {
    public static String format(int durationMs) {
        // Truncates, so 59,999 ms shows "00:59"; 3,725,000 ms is 3725 s, which is one hour, so it
        // shows "1:02:05".
        int seconds = durationMs / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
