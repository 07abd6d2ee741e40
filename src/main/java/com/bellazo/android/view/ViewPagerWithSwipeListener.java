/*
 * Pager that reports taps and horizontal drags to a swipe listener before normal paging sees them.
 * Both intercept and touch handling pass each event through evaluateTouchNotifyListener first.
 * When the listener returns true the event counts as handled and the base pager is skipped, and
 * paging runs only when enabled. With touch handling off, neither path does anything and every
 * event is reported as unhandled.
 */
package com.bellazo.android.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public class ViewPagerWithSwipeListener extends ViewPager {

    public interface OnSwipeListener {

        boolean onSwipeLeft();
        boolean onSwipeRight();

        boolean onSwipeOutAtStart();
        boolean onSwipeOutAtEnd();
        boolean onTap();
    }

    Logger logger = LoggerFactory.getLogger(ViewPagerWithSwipeListener.class);

    /**
     * Half-width in pixels of the square around the down point within which a release counts as a
     * tap.
     */
    private static final int TAP_TOLERANCE_DISTANCE = 50;

    private OnSwipeListener mListener;

    /**
     * Down position recorded on ACTION_DOWN and compared against each later move and release.
     */
    private float mStartDragX;
    private float mStartDragY;
    
    private boolean isPagingEnabled = true;
    private boolean handleTouchEvents = true;

    public ViewPagerWithSwipeListener(Context context) {
        this(context, null);
    }

    public ViewPagerWithSwipeListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mListener = listener;
    }
    
    /**
     * When disabled, touches are only passed to the swipe listener, not to the pager.
     */
    public void setPagingEnabled(boolean enabled){
    	this.isPagingEnabled = enabled;
    }

    /**
     * When false, all touch events are ignored by this pager.
     */
    public void setHandleTouchEvents(boolean handleTouchEvents) {
		this.handleTouchEvents = handleTouchEvents;
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	if(logger.isDebugEnabled()){ logger.debug("onInterceptTouchEvent"); }
    	
    	boolean retVal = false;
    	
    	if(handleTouchEvents){
    		retVal = evaluateTouchNotifyListener(ev);

    		// Returning true here takes the gesture from child views; the listener's answer alone
    		// can do that, even with paging disabled.
    		if (isPagingEnabled && !retVal) {
    			retVal = super.onInterceptTouchEvent(ev);
    		}
    	}
        return retVal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
    	if(logger.isDebugEnabled()){ logger.debug("onTouchEvent"); }
    	
    	if(logger.isDebugEnabled()){ logger.debug("isPagingEnabled ? " + isPagingEnabled); }
    	
    	boolean retVal = false;
    	
    	if(handleTouchEvents){
    		retVal = evaluateTouchNotifyListener(ev);
    		
    		if (isPagingEnabled && !retVal) {
    			retVal = super.onTouchEvent(ev);
    		}
    	}   	
    	return retVal;
    }
    
    public boolean evaluateTouchNotifyListener(MotionEvent ev){
    	boolean retVal = false;
    	
    	float touchX = ev.getX();
    	float touchY = ev.getY();

    	// Masked action, so the pointer index bits of multi-touch events do not hide the action
    	// type.
    	switch (ev.getActionMasked()) {
    	case MotionEvent.ACTION_DOWN:
    		if(logger.isDebugEnabled()){ logger.debug("action down"); }
    		mStartDragX = touchX;
    		mStartDragY = touchY;
    		break;

    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		if(logger.isDebugEnabled()){ logger.debug("action up"); }
    		// Strict on both axes: down at (100,200) and up at (140,230) is a tap, but up at x 150
    		// is not. ACTION_CANCEL is judged the same as a release.
    		if ((mStartDragX + TAP_TOLERANCE_DISTANCE > touchX && mStartDragX - TAP_TOLERANCE_DISTANCE < touchX) &&
    				(mStartDragY + TAP_TOLERANCE_DISTANCE > touchY && mStartDragY - TAP_TOLERANCE_DISTANCE < touchY)
    				&& mListener != null) {
    			retVal =mListener.onTap();
    		}
    		break;

    	case MotionEvent.ACTION_MOVE:

    		if(logger.isDebugEnabled()){ logger.debug("case Move");}

    		// Direction is decided by x alone and any movement counts; a finger moving right on
    		// the first page reports swiping out at the start, and on other pages calls
    		// onSwipeLeft.
    		if (mStartDragX < touchX && getCurrentItem() == 0){
    			
    			if(logger.isDebugEnabled()){ logger.debug("swipeOutAtStart");}
    			
    			if (mListener != null) {
    				retVal = mListener.onSwipeOutAtStart();
    			}

    		} else if (mStartDragX < touchX) {
    			if(logger.isDebugEnabled()){ logger.debug("swipeLeft");}
    			if (mListener != null) {
    				retVal = mListener.onSwipeLeft();
    			}

    		} else if (mStartDragX > touchX && getAdapter() != null && 
    					getCurrentItem() == getAdapter().getCount() - 1) {
    			if (mListener != null) {
    				retVal = mListener.onSwipeOutAtEnd();
    			}

    		} else if (mStartDragX > touchX) {
    			if (mListener != null) {
    				retVal = mListener.onSwipeRight();
    			}
    		}
    		break;
    	}
    	
    	return retVal;
    }
}
