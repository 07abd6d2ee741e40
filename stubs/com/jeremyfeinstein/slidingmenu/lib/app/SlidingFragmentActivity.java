package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Plain stand-in for the SlidingMenu library's activity base (outside code, no served artifact):
 * the behind view set with setBehindContentView lies in a SlidingMenu over the content, which
 * toggle() shows or hides. Only the members the callers use.
 */
public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // over the content, as the last child of the window's content frame
        addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    /** The menu's views are found too, also before the menu joins the window. */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        return view != null || slidingMenu == null ? view : slidingMenu.<T>findViewById(id);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * The setting is ignored here, while in the library it decides whether the action bar slides
     * with the content.
     */
    public void setSlidingActionBarEnabled(boolean enabled) {
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent(boolean animate) {
        // The animate flag is ignored, so the menu hides at once.
        slidingMenu.showContent();
    }
}
