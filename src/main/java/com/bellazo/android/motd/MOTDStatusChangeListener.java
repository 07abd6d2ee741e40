package com.bellazo.android.motd;

/**
 * Listener for changes to the MOTD status.
 */
public interface MOTDStatusChangeListener {
	/**
	 * Event fired after the status of the MOTD service has changed.
	 * @param newStatus New status of the MOTD service.
	 */
    void onMOTDStatusChanged(MOTDManager motd, MOTDStatus newStatus);
}
