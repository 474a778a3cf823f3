/*
 * Keeps one fixed array of eight extensions, and getExtensions hands out a clone so that callers
 * cannot change the shared array.
 */
package com.ralbenex.videopro.audiocutter.cutter;

/**
 * The audio file extensions the audio tools read, used to build the music search's selection.
 */
public class AudioExtensions {
    private static final String[] EXTENSIONS = new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg"};

    public static String[] getExtensions() {
        return EXTENSIONS.clone();
    }
}
