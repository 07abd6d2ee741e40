/*
 * Main screen destinations; MainFragment maps each to a graph or logout.
 */
package com.bellazo.android.ui.main;

public enum NavTarget {
    LIBRARY, ACCOUNT, DEBUG, LOGOUT
}
