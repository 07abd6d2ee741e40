package com.bellazo.android.fragment;

/**
 * Lets the visible fragment take over back-button handling.
 */
public interface PbFragmentHandleBackPressed
{
    /**
     * When the application receives a Back-Button click event while the fragment
     * is being displayed, then this method is called to allow the fragment to interrupt
     * the back-button default back navigation functionality.
     * 
     * @return	TRUE:	The back button was intercepted and no further back button processing should be done.
     * 			FALSE:	The back button was NOT intercepted and normal back button processing should commence. 
     */
    public boolean onBackPressed();    
}
