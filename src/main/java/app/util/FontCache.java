/*
 * Loads typefaces from app assets by index into fontPaths and keeps each in a SparseArray keyed by
 * that index, so an asset is read only once. getDefaultTypeface and applyTypeface both go through
 * getTypeface.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

public abstract class FontCache {

    static String[] fontPaths = new String[]{
            "fonts/ProximaNova-Regular.otf",
            "fonts/ProximaNova-SemiBold.otf",
            "fonts/icomoon.ttf",
            "fonts/Aclonica.ttf"
    };

    static SparseArray typefaceCache = new SparseArray();

    public static Typeface getTypeface(Context context, int position) {
        // Unknown positions fall back to the regular font without caching
        if (position >= fontPaths.length) {
            return Typeface.createFromAsset(context.getAssets(), fontPaths[0]);
        }

        Typeface font = (Typeface) typefaceCache.get(position);
        // A miss returns null from the SparseArray, which triggers the load.
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
            typefaceCache.put(position, font);
        }
        return font;
    }

    public static Typeface getDefaultTypeface(Context context) {
        return getTypeface(context, 0);
    }

    public static void applyTypeface(Context context, TextView view, int position) {
        view.setTypeface(getTypeface(context, position));
    }
}
