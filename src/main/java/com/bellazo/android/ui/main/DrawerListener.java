/*
 * Lets child screens toggle the drawer or lock it closed.
 */
package com.bellazo.android.ui.main;

public interface DrawerListener {
    void onDrawerToggle();
    void lockDrawer(boolean lock);
}
