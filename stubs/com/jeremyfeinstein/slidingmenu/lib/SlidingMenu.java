package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the SlidingMenu library (not served by a registry), with the called members
 * only. It is a FrameLayout whose menu (behind) view is its first child, inflated with it or given
 * by setMenu; toggle() shows or hides the menu at once over the content and calls the open/opened or
 * closed listeners, without sliding or touch dragging.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener { void onOpen(); }
    public interface OnOpenedListener { void onOpened(); }
    public interface OnClosedListener { void onClosed(); }

    private OnOpenListener onOpenListener;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;
    private View menu;
    private boolean menuShowing;
    private boolean slidingEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu = getChildCount() > 1 ? getChildAt(0) : null;
        if (menu != null) menu.setVisibility(menuShowing ? VISIBLE : GONE);
    }

    public void setMenu(View view) {
        if (menu != null) removeView(menu);
        menu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(menuShowing ? VISIBLE : GONE);
    }

    public void setOnOpenListener(OnOpenListener listener) { onOpenListener = listener; }
    public void setOnOpenedListener(OnOpenedListener listener) { onOpenedListener = listener; }
    public void setOnClosedListener(OnClosedListener listener) { onClosedListener = listener; }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void setSlidingEnabled(boolean enabled) {
        // This setting has no other effect here, while the library uses it to turn swipe opening
        // on or off.
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setBehindOffset(int offset) {
        // This pads the frame's right side, while in the library it sets how much content stays
        // visible beside the open menu.
        setPadding(0, 0, offset, 0);
    }

    /**
     * The mode is ignored, like the touch modes below, while the library uses it to pick which
     * side the menu opens from.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setTouchModeBehind(int mode) {
    }

    public void showMenu() {
        if (menuShowing) return;
        if (onOpenListener != null) onOpenListener.onOpen();
        menuShowing = true;
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
        }
        if (onOpenedListener != null) onOpenedListener.onOpened();
    }

    public void showContent() {
        if (!menuShowing) return;
        menuShowing = false;
        if (menu != null) menu.setVisibility(GONE);
        if (onClosedListener != null) onClosedListener.onClosed();
    }

    public void toggle() {
        if (menuShowing) showContent(); else showMenu();
    }
}
