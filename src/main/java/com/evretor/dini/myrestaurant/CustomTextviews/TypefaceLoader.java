/*
 * Loads fonts from the app's assets and keeps them by asset path, so views that share a font reuse
 * one Typeface.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceLoader {


    /**
     * Process-wide map keyed by asset path; entries are added only on successful loads and never
     * removed.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Returns the cached face when present, otherwise loads and caches it; any exception yields
     * null and caches nothing, so the next call tries that path again.
     */
    public static Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = typefaceCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            } catch (Exception e) {
                // font could not be loaded; return null and leave the cache unchanged
            }
        }
        return typeface;
    }
}
