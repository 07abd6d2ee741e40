/*
 * Single-method contract for switching the main screen to a given NavTarget.
 */
package com.bellazo.android.ui.main;

/**
 * Implemented by the fragment that owns the inner nav host (MainFragment): the drawer asks it to
 * show a section, or to leave on logout.
 */
public interface Navigator {
    void navigate(NavTarget navTarget);
}
