/*
 * Loads typefaces from app assets and keeps them in a static map keyed by asset path, so later
 * calls for the same path reuse the stored one.
 */
package com.ralbenex.videopro;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String fontPath, Context context) {
        Typeface face = FontCache.cache.get(fontPath);
        // On failure nothing is stored, so a later call with the same path tries the asset again.
        if (face == null) {
            try {
                face = Typeface.createFromAsset(context.getAssets(), fontPath);
                cache.put(fontPath, face);
            } catch (Exception e) {
                return null;
            }
        }
        return face;
    }
}
