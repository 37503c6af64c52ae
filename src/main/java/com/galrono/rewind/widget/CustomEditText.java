package com.galrono.rewind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import resources.FontStyleable;

import app.util.FontCache;

/**
 * EditText whose typeface comes from a FontStyleable index attribute.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index defaults to 0 when the attribute is absent.
		android.content.res.TypedArray styledAttrs = context.obtainStyledAttributes(attrs, FontStyleable.ATTRS, defStyle, 0);
		applyTypeface(context, styledAttrs.getInt(FontStyleable.TYPEFACE_INDEX, 0));
		styledAttrs.recycle();
	}


	protected void applyTypeface(Context context, int style) {
		FontCache.applyTypeface(context, this, style);
	}

}
