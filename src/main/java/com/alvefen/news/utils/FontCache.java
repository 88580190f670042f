/*
 * Loads typefaces from app assets once and keeps them in a static table keyed by CMGFont. They sit
 * behind a singleton that init must create before instance returns anything but null.
 */
package com.alvefen.news.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static FontCache cache;
    private static Hashtable<CMGFont,Typeface> fontCache = new Hashtable<>();

    private final Context context;

    public static void init(Context context) {
        if (cache == null) {
            cache = new FontCache(context);
        }
    }

    public static FontCache instance() {
        return cache;
    }

    private FontCache(Context context) {
        this.context = context;
    }

    /**
     * On a miss it loads the asset and caches it. A load failure returns null without caching, so
     * the next call tries again.
     */
    public Typeface get (CMGFont font) {
        Typeface tf = fontCache.get(font);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), font.toString());
            }
            catch (Exception e) {
                return null;
            }
            fontCache.put(font, tf);
        }
        return tf;
    }
}
