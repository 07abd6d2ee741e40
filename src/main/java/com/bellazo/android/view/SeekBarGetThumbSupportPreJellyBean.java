/*
 * Seek bar that returns its thumb drawable on every API level: Jelly Bean and later use the
 * platform getter, while earlier versions read a copy recorded in setThumb.
 */
package com.bellazo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

@SuppressWarnings("unused")
public class SeekBarGetThumbSupportPreJellyBean extends SeekBar {

	public SeekBarGetThumbSupportPreJellyBean(Context context) {
		super(context);
	}

	public SeekBarGetThumbSupportPreJellyBean(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBarGetThumbSupportPreJellyBean(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Drawable supportThumb;

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		// Only older versions need the copy, since Jelly Bean and later answer from the platform
		// getter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			supportThumb = thumb;
		}
	}

	public Drawable getSupportThumb() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return super.getThumb();
		} else {
			return supportThumb;
		}
	}

}
