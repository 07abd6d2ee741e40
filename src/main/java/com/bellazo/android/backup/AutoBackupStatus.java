/*
 * Immutable value that pairs a backup Status with a description text; AutoBackupStatusManager
 * stores it in preferences and sends it in broadcasts as a Parcelable. The status is written as a
 * serializable enum followed by the string, and the Parcel constructor reads them back in that
 * same order.
 */
package com.bellazo.android.backup;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoBackupStatus implements Parcelable {

    public static final Creator<AutoBackupStatus> CREATOR = new Creator<AutoBackupStatus>() {
        public AutoBackupStatus createFromParcel(Parcel in) {
            return new AutoBackupStatus(in);
        }

        public AutoBackupStatus[] newArray(int size) {
            return new AutoBackupStatus[size];
        }
    };

    public enum Status {
        DISABLED, IDLE, IDLE_WAITING_FOR_RESCHEDULE, RUNNING, LIMIT_WARNING, COMPLETED,
        NO_AUTHORIZATION, ERROR, LIMITED;
    }

    private final Status status;
    private final String description;

    public AutoBackupStatus(Status status, String description) {
        this.status = status;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Status getStatus() {
        return status;
    }

    public boolean hasNoAutorization() {
        return status == Status.NO_AUTHORIZATION;
    }

    public boolean isExplicitlyRunning() {
        return status == Status.RUNNING;
    }

    public boolean isLimitWarning() {
        return status == Status.LIMIT_WARNING;
    }

    /**
     * LIMIT_WARNING counts as running here, while isExplicitlyRunning accepts only RUNNING.
     */
    public boolean isRunning() {
        return status == Status.RUNNING || isLimitWarning();
    }

    @Override
    public String toString() {
        return status + ": " + description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads the status first and then
        // the description.
        dest.writeSerializable(status);
        dest.writeString(description);
    }

    public AutoBackupStatus(Parcel in) {
        // The cast relies on the enum having been written by writeToParcel.
        status = (Status) in.readSerializable();
        description = in.readString();
    }

}
