/*
 * Produces a grayscale copy of a bitmap by drawing it onto a new bitmap of the same size through a
 * zero-saturation color filter.
 */
package com.bellazo.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class DrawingUtils {

	/**
	* Converts a bitmap to a grayscale bitmap.
	*/
    public static Bitmap makeGrayScale (Bitmap bitmapSrc){
    	
    	// RGB_565 stores no alpha, so transparency in the source is lost; the source is left
    	// unchanged.
    	final Bitmap bitmapGray = Bitmap.createBitmap (
    			bitmapSrc.getWidth (), 
    			bitmapSrc.getHeight (), 
    			Bitmap.Config.RGB_565);
    	
        final Canvas c = new Canvas (bitmapGray);
        final Paint p = new Paint ();
        
        final ColorMatrix cm = new ColorMatrix ();
        cm.setSaturation (0);
        
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter (cm);
        p.setColorFilter (filter);
        c.drawBitmap (bitmapSrc, 0, 0, p);
        return bitmapGray;
    }	

}
