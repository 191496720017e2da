/*
 * Reads the customFont attribute from a view's XML attributes and sets the named typeface, loaded
 * through FontCache, on a TextView.
 */
package com.teldatro.modpe.Utills.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldatro.modpe.R;

public class FontApplier {
	public static void applyCustomFont(TextView customFontTextView,Context context,AttributeSet attrs) {
		// The TypedArray must be recycled once the name is read, which is why recycle comes after
		// applyTypeface.
		TypedArray attributeArray = context.obtainStyledAttributes(
				attrs,
				R.styleable.CustomFont);

		// The customFont attribute of the CustomFont styleable; it is null when not set,
		// which leaves the default typeface.
		String fontName = attributeArray.getString(R.styleable.CustomFont_customFont);
		applyTypeface(customFontTextView,fontName,context);

		attributeArray.recycle();
	}

	/**
	 * Keeps the current typeface when the name is null or when FontCache returns null for a failed
	 * load.
	 */
	public static void applyTypeface(TextView customFontTextView,String fontName,Context context){
		if(fontName != null) {
			Typeface customFont = FontCache.loadTypeface(fontName, context);
			if(customFont != null) {
				customFontTextView.setTypeface(customFont);
			}
		}
	}
}
