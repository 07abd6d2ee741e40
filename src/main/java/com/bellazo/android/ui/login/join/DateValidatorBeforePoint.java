/*
 * A Material date-picker validator that accepts only dates strictly before a fixed end point. The
 * end point is one long, written to a Parcel and read back through CREATOR, so the constraint
 * survives when the picker is saved and restored.
 */
package com.bellazo.android.ui.login.join;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

public class DateValidatorBeforePoint implements CalendarConstraints.DateValidator {
    public static final Parcelable.Creator<DateValidatorBeforePoint> CREATOR =
            new Parcelable.Creator<DateValidatorBeforePoint>() {
                @Override
                public DateValidatorBeforePoint createFromParcel(Parcel parcel) {
                    // Reads the single long that writeToParcel writes, so the two must stay in the
                    // same order and have the same type.
                    return new DateValidatorBeforePoint(parcel.readLong());
                }

                @Override
                public DateValidatorBeforePoint[] newArray(int size) {
                    return new DateValidatorBeforePoint[size];
                }
            };
    private final long endDate;

    public DateValidatorBeforePoint(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isValid(long date) {
        // The comparison is strict, so a date equal to endDate is rejected; with endDate 1000, 999
        // passes and 1000 fails.
        return date < this.endDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.endDate);
    }
}
