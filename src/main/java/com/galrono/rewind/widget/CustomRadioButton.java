/*
 * Both constructors read the CustomFont typefaceIndex attribute, defaulting to 0, and set this
 * radio button's typeface from it.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.galrono.rewind.R;

import app.util.FontCache;

/**
 * RadioButton whose typeface comes from a CustomFont index attribute.
 */
public class CustomRadioButton extends RadioButton {

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		// This widget gets the Typeface from FontCache and calls setTypeface itself, instead of
		// passing the view to FontCache.applyTypeface as the other custom widgets do.
		setTypeface(FontCache.getTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 0)));
		styledAttrs.recycle();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The four-argument form lets defStyle supply typefaceIndex when the layout attributes
		// leave it out.
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont, defStyle, 0);
		setTypeface(FontCache.getTypeface(context, styledAttrs.getInt(R.styleable.CustomFont_typefaceIndex, 0)));
		styledAttrs.recycle();
	}

}
