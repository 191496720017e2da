/*
 * Button that takes its typeface from the customFont XML attribute through FontApplier.
 */
package com.teldatro.modpe.Utills.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonFonted extends AppCompatButton {

	/**
	 * Gets no attributes, so no custom font is applied and the default typeface stays.
	 */
	public ButtonFonted(Context context) {
		super(context);
	}

	public ButtonFonted(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontApplier.applyCustomFont(this, context, attrs);
	}

	public ButtonFonted(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontApplier.applyCustomFont(this, context, attrs);
	}
}
