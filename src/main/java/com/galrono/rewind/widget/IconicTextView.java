/*
 * Both constructors read the CustomFont typefaceIndex attribute and apply it through FontCache,
 * falling back to index 2 rather than the 0 the other custom widgets use.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrono.rewind.R;

import app.util.FontCache;

public class IconicTextView extends TextView{

    public IconicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
        // When neither the layout nor defStyle sets typefaceIndex, index 2 goes to FontCache.
        applyTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 2));
        styledAttrs.recycle();
    }

    public IconicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        applyTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 2));
        styledAttrs.recycle();
    }
    /**
     * This runs from inside the constructors, so an override in a subclass runs before that
     * subclass's own constructor body.
     */
    protected void applyTypeface(Context context, int style) {
        FontCache.applyTypeface(context, this, style);
    }

}
