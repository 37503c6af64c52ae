package resources;

import com.galrono.rewind.R;

/**
 * The font attribute of the app's text widgets: the position of a font in FontCache.
 */
public abstract class FontStyleable {
    public static final int[] ATTRS = R.styleable.CustomFont;
    public static final int TYPEFACE_INDEX = R.styleable.CustomFont_typefaceIndex;
}
