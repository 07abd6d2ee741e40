/*
 * Pager that, besides normal paging, turns taps into listener calls: a tap near the right or left
 * edge pages, a tap elsewhere activates the page, and a drag past a small dead zone cancels the
 * tap. Events reach the tap logic through onInterceptTouchEvent as well as onTouchEvent.
 * Interception itself is never claimed, so children still receive every touch.
 */
package com.bellazo.android.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

@SuppressWarnings("unused")
public class DetailViewPager extends ViewPager {

    private DetailImageView detailImageView;
    private DetailViewPagerListener listener;

    private static final Logger logger = LoggerFactory.getLogger(DetailViewPager.class);

    /**
     * Down position and whether the current gesture has left the dead zone; reset on every
     * ACTION_DOWN.
     */
    float startX, startY; 
    boolean moved;
    public static int PAGE_EDGE_CLICKABLE_SIZE = 50;
    private static int DRAG_DEADZONE = 15;


    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){

        // Exceptions from the base pager are printed and swallowed so the tap tracking below still
        // runs for this event.
        try {
            super.onTouchEvent(ev);
        } catch(IllegalArgumentException e){
            e.printStackTrace();
        } catch(ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

        
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            moved = false;
            startX = ev.getX();
            startY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP){
            if(!moved){
                // With a width of 720 px, an unmoved release at x above 670 pages right, below 50
                // pages left, and anywhere else activates the page.
                if(ev.getX() > this.getWidth() - PAGE_EDGE_CLICKABLE_SIZE){
                    if(listener != null)
                        listener.pageRight();
                } else if(ev.getX() < PAGE_EDGE_CLICKABLE_SIZE){
                    if(listener != null)
                        listener.pageLeft();
                } else {
                    if(listener != null)
                        listener.activatePage();
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            float curX = ev.getX();
            float curY = ev.getY();

            // Straight-line distance from the down point; a move 9 px across and 12 px down is
            // exactly 15, which does not exceed the dead zone.
            if(Math.sqrt(Math.pow(curX-startX,2) + Math.pow(curY-startY,2)) > DRAG_DEADZONE){
                moved = true;
            }
        }
        return false;
    }

    public void setEventListener(DetailViewPagerListener listener){
        this.listener = listener;
    }
    
    /**
     * Touches are only handled by the pager when the image view allows interception.
     */
    public void setDetailImageView(DetailImageView detailImageView){
    	this.detailImageView = detailImageView;
    }

    public static interface DetailViewPagerListener {
        public void pageLeft();
        public void pageRight();
        public void activatePage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	// With no image view set, every event is tracked here. The result is ignored and false
    	// returned, so the touch still goes on to the children.
    	if(detailImageView == null || detailImageView.shouldIntercept()){
    		 onTouchEvent(ev);
    	}
    	
        return false;
    }
}
