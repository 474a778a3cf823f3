/*
 * Keeps process-wide settings as public static fields with no accessors, so any class reads or
 * overwrites them directly. The values live only as long as the process, and every field except
 * the two paths starts with a fixed value.
 */
package com.ralbenex.videopro;

/**
 * App-wide settings: the tool chosen on the home screen, the share/store/more-apps texts, the audio
 * file picked for the audio tools and the font the custom text views load from assets.
 */
public class AppConfig {
    /** Tool chosen on the home screen (1 video cutter ... 22 video watermark). */
    public static int toolType = 0;
    public static String shareText = "Edit, cut, join and convert your videos with this app: ";
    public static String appUrl = "https://play.google.com/store/apps/details?id=com.ralbenex.videopro.inapp";
    public static String moreAppsUrl = "https://play.google.com/store/search?q=ralbenex&c=apps";
    /**
     * Starts null and nothing here sets it, so a reader must handle null until other code assigns
     * a path.
     */
    public static String selectedPath;
    public static String lastSelectedPath;
    /** Asset path of the font used by CustomTextView and CustomEditText. */
    public static String defaultFont = "AVENIRLTSTD-MEDIUM.OTF";
}
