/*
 * The single constructor reads the CustomFont typefaceIndex attribute, defaulting to 0, and
 * FontCache sets this field's typeface from it.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrono.rewind.R;

import app.util.FontCache;

/**
 * EditText whose typeface comes from a CustomFont index attribute.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing defStyle lets a style supply typefaceIndex when the layout does not set it.
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
		applyTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 0));
		styledAttrs.recycle();
	}


	protected void applyTypeface(Context context, int style) {
		FontCache.applyTypeface(context, this, style);
	}

}
