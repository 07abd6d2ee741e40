/*
 * Tracks a single message of the day: it decides when to ask the server for one, keeps the latest
 * in default shared preferences, and reports its state to listeners and to a dialog. checkMOTD
 * starts a RetrieveMOTDTask at most once per check interval, and the task's callback lands in
 * onMOTDRetrieved, which passes the first message to persistMessage. Reads go through lazily
 * loaded fields that mirror the preference keys. Status changes made after construction go through
 * setStatus, so listeners hear only real transitions. getLatestMOTD(true), which createMOTDDialog
 * calls, moves a NewMessage to HasMessage.
 */
package com.bellazo.android.motd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.task.RetrieveMOTDTask;
import com.bellazo.android.utils.DialogUtils;
import com.bellazo.api.service.model.MOTDMessage;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MOTDManager {

    /**
     * Preference keys shared by the reads here and the writes in persistMessage and
     * onMOTDRetrieved; renaming one orphans values already stored on the device.
     */
    public static final String PREF_MOTD_EXPIRATION = "motd_expiration";
    public static final String PREF_MOTD_ID = "motd_id";
    public static final String PREF_MOTD_LAST_CHECK = "motd_last_check";
    public static final String PREF_MOTD_SHOWN = "motd_shown";
    public static final String PREF_MOTD_TEXT = "motd_text";

    private static final String TAG = "MOTDManager";
    /**
     * Intervals in milliseconds: two minutes is 120,000 ms and four hours is 14,400,000 ms.
     */
    private static final long MOTD_CHECK_INTERVAL_DEBUG = 2 * 60 * 1000L;
    private static final long MOTD_CHECK_INTERVAL_PROD = 4 * 60 * 60 * 1000L;

    /**
     * Held weakly, so once no caller keeps the manager it can be collected; the next getInstance
     * then builds a fresh one, which rereads state from preferences and starts with no listeners.
     */
    private static WeakReference<MOTDManager> instanceRef;

    private Context context;
    private MOTDStatus status;
    /**
     * Non-null only while a retrieval is pending; checkMOTD uses it to refuse overlapping checks,
     * and onMOTDRetrieved uses it to ignore callbacks from any other task.
     */
    private RetrieveMOTDTask retrieveTask;
    private List<MOTDStatusChangeListener> listeners;

    /**
     * Cached values, updated live
     */
    private Integer lastMOTDId;
    /**
     * Like lastMOTDId, these are null until first read; each getter loads its value from
     * preferences once and then relies on the field, so every write to a key must also update its
     * field, as persistMessage and onMOTDRetrieved do.
     */
    private Long lastCheckTime;
    /**
     * Null here also means the message never expires, so isLastMOTDExpired rereads preferences on
     * each call while it stays null.
     */
    private Date lastMOTDExpiration;
    private Boolean lastMOTDShown;

    public static MOTDManager getInstance() {
        MOTDManager instance = null;
        if (MOTDManager.instanceRef != null) {
            instance = MOTDManager.instanceRef.get();
        }
        if (instance == null) {
            instance = new MOTDManager(PbApp.getInstance());
            MOTDManager.instanceRef = new WeakReference<MOTDManager>(instance);
        }
        return instance;
    }

    /**
     * Returns null when there is no displayable message. The text is fetched with hideMessage
     * true, so the message is marked shown and the status becomes HasMessage as soon as the dialog
     * is built, whether or not it is then displayed.
     */
    public Dialog createMOTDDialog(final Activity activity, final int id, final DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = null;
        final String message = getLatestMOTD(true);
        if (message != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.motd_dialog_title);
            builder.setCancelable(true);
            builder.setNeutralButton(R.string.motd_dialog_close_button_text, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            View v = LayoutInflater.from(activity).inflate(R.layout.scrollable_dialog, null);
            TextView text = (TextView) v.findViewById(R.id.dialog_text);
            text.setText(message);
            builder.setView(v);

            dialog = builder.create();
            // On dismissal the caller's listener runs first, then the dialog is removed from the
            // activity under the id it was created with.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    DialogUtils.removeDialogSafe(activity, id);
                }
            });
        }

        return dialog;
    }

    /**
     * Constructor; Use {@link #getInstance()} instead.
     * 
     * @param context
     */
    private MOTDManager(Context context) {
        Log.d(TAG, "constructor()");
        this.context = context;
        // Status is derived once at construction from stored values: no stored id (0) or an
        // expired message gives NoMessage, a shown one gives HasMessage, otherwise NewMessage.
        this.initStatus();
    }

    /**
     * Adds a new MOTD listener.
     * 
     * @param listener
     */
    public void addOnNewMessageListener(MOTDStatusChangeListener listener) {
        if (this.listeners == null) {
            // The copy-on-write list lets a listener add or remove listeners from inside
            // onMOTDStatusChanged without disturbing the iteration in fireStatusChange.
            this.listeners = new CopyOnWriteArrayList<MOTDStatusChangeListener>();
        }
        this.listeners.add(listener);
    }

    /**
     * Checks for new MOTD, and fires MOTD events if a new one is retrieved.
     */
    public void checkMOTD() {
        // Expiry is rechecked on every call, so a message whose end date has passed is dropped
        // even when no new retrieval is due.
        if (this.status != MOTDStatus.NoMessage && this.isLastMOTDExpired()) {
            this.setStatus(MOTDStatus.NoMessage);
        }

        if (this.retrieveTask == null) {
            // Check status only if there is no active task
            long nextCheckTime = this.getLastCheckTime() + this.getCheckInterval();
            if (nextCheckTime <= System.currentTimeMillis()) {
                Log.d(TAG, "Starting MOTD check");
                // The last stored id is passed to the task, and the callback routes the finished
                // task back to onMOTDRetrieved on this instance.
                this.retrieveTask = new RetrieveMOTDTask(this.getLastMOTDId(), 1) {

                    @Override
                    protected void onPostExecute() {
                        MOTDManager.this.onMOTDRetrieved(this);
                    }
                };
                this.retrieveTask.run();
            }
        } else {
            Log.d(TAG, "Ignoring check MOTD request, check already in progress");
        }
    }

    /**
     * Returns the id of the last retrieved MOTD from the Photobucket server, or
     * 0 if no messages were retrieved. Note that this ID does not necessarily
     * correspond to the unread MOTD stored locally.
     * 
     * @return 0 if no messages
     */
    public int getLastMOTDId() {
        if (this.lastMOTDId == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.lastMOTDId = new Integer(prefs.getInt(PREF_MOTD_ID, 0));
        }

        return this.lastMOTDId;
    }

    /**
     * Returns the latest MOTD for display to the user, or {@code null} if there
     * is no message available. If hideMessage is true, the message is marked
     * as shown.
     * 
     * @param hideMessage
     * @return latest MOTD, or {@code null} if no message can be displayed.
     */
    public String getLatestMOTD(boolean hideMessage) {
        String ret = null;

        // A NoMessage status returns null without reading preferences; otherwise expiry is checked
        // before the stored text is returned.
        if (this.status == MOTDStatus.NoMessage) {
            ret = null;
        } else if (this.isLastMOTDExpired()) {
            this.setStatus(MOTDStatus.NoMessage);
            ret = null;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            ret = prefs.getString(PREF_MOTD_TEXT, null);
            // The shown flag is written to preferences and to the cached field together, so
            // isLastMOTDShown and initStatus agree after a restart.
            if (hideMessage == true && !this.isLastMOTDShown()) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PREF_MOTD_SHOWN, true);
                editor.commit();

                this.lastMOTDShown = Boolean.TRUE;
                this.setStatus(MOTDStatus.HasMessage);
            }
        }

        return ret;
    }

    /**
     * Returns the status of the MOTD service.
     * 
     * @return
     */
    public MOTDStatus getStatus() {
        return this.status;
    }

    /**
     * Removes a MOTD status change listener.
     * 
     * @param listener
     * @return {@code true} if successful, {@code false} if listener did not
     *         exist in the internal list.
     */
    public boolean removeOnNewMessageListener(MOTDStatusChangeListener listener) {
        boolean ret = false;
        if (this.listeners == null) {
            ret = false;
        } else {
            ret = this.listeners.remove(listener);
        }
        return ret;
    }

    /**
     * Fires a change event to all registered listeners.
     * 
     * @param newStatus
     */
    private void fireStatusChange(MOTDStatus newStatus) {
        if (this.listeners != null) {
            for (MOTDStatusChangeListener listener : this.listeners) {
                listener.onMOTDStatusChanged(this, newStatus);
            }
        }
    }

    private long getCheckInterval() {
        return MOTD_CHECK_INTERVAL_PROD;
    }

    /**
     * Returns the last time the MOTD service successfully retrieved messages
     * from the Photobucket server.
     * 
     * @return time in milliseconds.
     */
    private long getLastCheckTime() {
        if (this.lastCheckTime == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.lastCheckTime = new Long(prefs.getLong(PREF_MOTD_LAST_CHECK, 0));
        }

        return this.lastCheckTime;
    }

    private void initStatus() {
        if (this.getLastMOTDId() == 0 || this.isLastMOTDExpired()) {
            this.status = MOTDStatus.NoMessage;
        } else {
            if (this.isLastMOTDShown()) {
                this.status = MOTDStatus.HasMessage;
            } else {
                this.status = MOTDStatus.NewMessage;
            }
        }
    }

    private boolean isLastMOTDExpired() {
        if (this.lastMOTDExpiration == null) {
            // Long.MIN_VALUE marks an absent key, which persistMessage produces by removing the
            // key for messages without an end date; it means the message never expires.
            long expirationValue = PreferenceManager.getDefaultSharedPreferences(this.context).getLong(
                    PREF_MOTD_EXPIRATION, Long.MIN_VALUE);
            if (expirationValue == Long.MIN_VALUE) {
                // No expiration date.
                this.lastMOTDExpiration = null;
            } else {
                this.lastMOTDExpiration = new Date(expirationValue);
            }
        }

        // Expired only when an end date exists and lies strictly before now.
        return this.lastMOTDExpiration == null ? false : this.lastMOTDExpiration.compareTo(new Date()) < 0;
    }

    private boolean isLastMOTDShown() {
        if (this.lastMOTDShown == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.lastMOTDShown = new Boolean(prefs.getBoolean(PREF_MOTD_SHOWN, false));
        }

        return this.lastMOTDShown;
    }

    private void onMOTDRetrieved(RetrieveMOTDTask task) {
        // A callback from a task that is no longer current is logged and otherwise ignored,
        // leaving retrieveTask untouched.
        if (task != this.retrieveTask) {
            Log.w(TAG, "onMOTDRetrieved(): task != retrieveTask");
        } else {
            // Cleared before the result is examined; after a failure the last check time is not
            // advanced, so the next checkMOTD can start a new retrieval at once.
            this.retrieveTask = null;
            if (task.isSuccess()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                SharedPreferences.Editor editor = prefs.edit();
                List<MOTDMessage> messages = task.getMessages();

                // Only the first message of the list is kept; an empty list still counts as a
                // successful check.
                if (messages.size() == 0) {
                    Log.d(TAG, "MOTD retrieval complete, no new messages");
                } else {
                    Log.d(TAG, "MOTD retrieval complete, retrieved " + messages.size() + " new message(s)");
                    this.persistMessage(editor, messages.get(0));
                }

                // update last check time
                long now = System.currentTimeMillis();
                // The check time advances only on success, which is what spaces successful checks
                // one interval apart.
                this.lastCheckTime = new Long(now);
                editor.putLong(PREF_MOTD_LAST_CHECK, now);
                // This commit writes the check time; persistMessage has already committed the message.
                editor.commit();
            } else {
                Log.e(TAG, "Error retrieveing MOTD: " + task.getErrorMessage(), task.getException());
            }
        }
    }

    private void persistMessage(SharedPreferences.Editor editor, MOTDMessage message) {

        // Save MOTD state
        editor.putInt(PREF_MOTD_ID, message.getId());
        editor.putString(PREF_MOTD_TEXT, message.getText());
        // A missing end date removes the stored expiration, so isLastMOTDExpired falls back to its
        // never-expires sentinel.
        if (message.getEndDate() == null) {
            editor.remove(PREF_MOTD_EXPIRATION);
        } else {
            editor.putLong(PREF_MOTD_EXPIRATION, message.getEndDate().getTime());
        }
        // A freshly retrieved message is stored as unshown, so it surfaces as NewMessage unless it
        // arrives already expired.
        editor.putBoolean(PREF_MOTD_SHOWN, false);
        editor.commit();

        // Update locals
        this.lastMOTDId = new Integer(message.getId());
        this.lastMOTDExpiration = message.getEndDate();
        this.lastMOTDShown = new Boolean(false);

        if (this.isLastMOTDExpired()) {
            this.setStatus(MOTDStatus.NoMessage);
        } else {
            this.setStatus(MOTDStatus.NewMessage);
        }
    }

    private void setStatus(MOTDStatus newStatus) {
        // Listeners fire only on an actual transition; setting the current status again is silent.
        if (newStatus != this.status) {
            this.status = newStatus;
            this.fireStatusChange(newStatus);
        }
    }
}
