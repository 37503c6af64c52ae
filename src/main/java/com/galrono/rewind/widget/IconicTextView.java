package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import resources.FontStyleable;

import app.util.FontCache;

public class IconicTextView extends TextView{

    /**
     * Default index is 2, unlike the other widgets' 0, so without the attribute this view gets a
     * different typeface than they do.
     */
    public IconicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, FontStyleable.ATTRS, defStyle, 0);
        applyTypeface(context, styledAttrs.getInt(FontStyleable.TYPEFACE_INDEX, 2));
        styledAttrs.recycle();
    }

    public IconicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, FontStyleable.ATTRS);
        applyTypeface(context, styledAttrs.getInt(FontStyleable.TYPEFACE_INDEX, 2));
        styledAttrs.recycle();
    }
    protected void applyTypeface(Context context, int style) {
        FontCache.applyTypeface(context, this, style);
    }

}
