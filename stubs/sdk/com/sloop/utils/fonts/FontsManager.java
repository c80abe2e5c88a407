package com.sloop.utils.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the fonts library's FontsManager: loads a font from the assets and keeps it.
 */
public class FontsManager {
    private static Typeface typeface;

    public static void initFormAssets(Context context, String path) {
        typeface = Typeface.createFromAsset(context.getAssets(), path);
    }
}
