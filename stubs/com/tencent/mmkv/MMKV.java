/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The real library is served only as Android-native
 * code, which cannot load on the JVM that runs this app under Robolectric. The app calls only
 * MMKV.initialize(Context), so that is all this stand-in holds: it makes MMKV's root folder
 * (files/mmkv, as the real library does) and returns its path.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private static String rootDir;

    /**
     * Unlike MMKV, this loads no native library and opens no store; it only makes the folder.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
