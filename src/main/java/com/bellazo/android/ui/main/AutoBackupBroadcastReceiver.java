/*
 * Turns auto-backup broadcasts into a callback: each received intent is parsed into a status, and
 * its status and description are handed to the one registered listener.
 */
package com.bellazo.android.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellazo.android.backup.AutoBackupStatus;
import com.bellazo.android.backup.AutoBackupStatusManager;

public class AutoBackupBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastReceivedListener {
        void onBroadcastReceived(AutoBackupStatus.Status status, String desc);
    }

    private BroadcastReceivedListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        AutoBackupStatus status = AutoBackupStatusManager.parseIntent(intent);
        // Intents that parse to null, and any that arrive while no listener is set, are dropped
        // silently.
        if (status != null) {
            if (listener != null) {
                listener.onBroadcastReceived(status.getStatus(), status.getDescription());
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops delivery.
     */
    public void setListener(BroadcastReceivedListener l) {
        listener = l;
    }
}
