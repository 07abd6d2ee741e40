/*
 * Gives every Room entity the same id column.
 */
package com.bellazo.android.repository.db;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * Base of the Room entities: the row id, generated on insert (column "id", as the DAO queries name
 * it). The helpers write the id that insert returns back with setUid.
 */
public abstract class PersistableObject {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
