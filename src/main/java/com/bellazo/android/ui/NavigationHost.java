/*
 * Lets a child fragment ask its parent to go back and to reach the drawer.
 */
package com.bellazo.android.ui;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A parent fragment that can take its child back and holds the drawer (missing in the first
 * commit; written from DebugFragment, its caller).
 */
public interface NavigationHost {
    void navigateBack();

    DrawerLayout getDrawer();
}
