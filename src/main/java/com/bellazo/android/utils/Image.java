/*
 * Replaces an ImageView's drawable after clearing the old drawable's callback, so it no longer
 * refers to the view.
 */
package com.bellazo.android.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Image {
	
	public static void setImageViewDrawable(ImageView iv, Drawable d){
		Drawable old = iv.getDrawable();
		if(old != null){
			old.setCallback(null);
		}
		iv.setImageBitmap(null);
		iv.setImageURI(null);
		iv.setImageDrawable(d);
	}

}
