/*
 * Both constructors read the CustomFont typefaceIndex attribute, defaulting to 0, and hand it to
 * FontCache to set this button's typeface.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.galrono.rewind.R;

import app.util.FontCache;

/**
 * Button whose typeface comes from a CustomFont index attribute, applied through FontCache.
 */
public class CustomButton extends Button {

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		// The index is read before recycle, since a TypedArray cannot be used once it is recycled.
		applyTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 0));
		styledAttrs.recycle();
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
		applyTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 0));
		styledAttrs.recycle();
	}

	/**
	 * Both constructors go through this one call, so they set the typeface the same way.
	 */
	private void applyTypeface(Context context, int style) {
		FontCache.applyTypeface(context, this, style);
	}

}
