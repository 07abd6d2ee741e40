package com.bellazo.android.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Display utils
 *
 *
 */
public class DisplayUtils {
    
    /**
     * Not instantiable. All members are static.
     */
    private DisplayUtils() {
        // Static utility class
    }
    
    /**
     * Converts a value in DPs to pixels
     * @param context Context
     * @param dipValue The DP value
     * @return Pixel value
     */
    public static int convertDipToPixels(Context context, float dipValue) {
       // The cast truncates. 10dp at density 1.5 gives 15px, but 1dp gives 1px rather than 1.5.
       return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
             dipValue, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Returns the default screen width in pixels.
     * @param context application context
     * @return default screen pixel width
     */
    public static int getDefaultScreenWidthPixels(Context context) {
       WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       Display display = wm.getDefaultDisplay();
       // Width of the default display in its current orientation, so it changes when the device
       // rotates.
       return display.getWidth();        
    }
    
    /**
     * Returns the default screen height in pixels.
     * @param context application context
     * @return default screen pixel height
     */
    public static int getDefaultScreenHeightPixels(Context context) {
       WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       Display display = wm.getDefaultDisplay();
       return display.getHeight();
    }
    
    /** 
     *  Gets the view height in pixels by measuring it against the default screen width.
     */
    public static int getViewHeightPixels(Context context, View view) {
       // Width is capped at the screen width and height is unconstrained, so a wrap_content view
       // reports its natural height for a full-width layout.
       int w = View.MeasureSpec.makeMeasureSpec(getDefaultScreenWidthPixels(context), View.MeasureSpec.AT_MOST);
       int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
       view.measure(w, h);
       return view.getMeasuredHeight();
    }
    
    /**
     * Gets the view width in pixels by measuring it against the default screen width.
     */
    public static int getViewWidthPixels(Context context, View view) {
       // Same constraints as getViewHeightPixels. The measured width never exceeds the screen
       // width.
       int w = View.MeasureSpec.makeMeasureSpec(getDefaultScreenWidthPixels(context), View.MeasureSpec.AT_MOST);
       int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
       view.measure(w, h);
       return view.getMeasuredWidth();
    }
    
    /**
     * The margin needed for a viewpager based on the default screen size width
     * @param context Context
     * @param elementWidthInPixels width of one element
     * @param elementSpacingInPixels spacing on each side of an element
     * @return Margin required for using a ViewPager
     */
    public static int calculateViewPagerMargin(Context context, int elementWidthInPixels, int elementSpacingInPixels) {
    	
    	// Get the default screen size in pixels
    	int defaultScreenWidthInPixels = getDefaultScreenWidthPixels(context);
    	
    	// Subtract off the element width and element spacing from the screen size
    	int margin = defaultScreenWidthInPixels - elementWidthInPixels - (elementSpacingInPixels * 2);
    	
    	// Invert it, that is (margin * -1)
    	return (margin * -1);
    }
}
