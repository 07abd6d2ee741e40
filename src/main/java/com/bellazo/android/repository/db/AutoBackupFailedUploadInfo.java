/*
 * Room entity for auto_backup_failed_upload_t that records, per media id, how many upload attempts
 * have failed and when the record was made. Both constructors stamp created with the current time,
 * which is stored as epoch milliseconds through Converters, and the uid column is handled through
 * inherited getUid and setUid.
 */
package com.bellazo.android.repository.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.Date;

/**
 * Class of POJO instances each of which represent a set of persisted info about
 * a media whose auto backup upload failed.
 *
 */
@Entity(tableName = "auto_backup_failed_upload_t")
public final class AutoBackupFailedUploadInfo extends PersistableObject {

    @ColumnInfo(name = "media_id")
    private int mediaId;

    @ColumnInfo(name = "failure_count")
    private int failureCount;

    @TypeConverters({Converters.class})
    @ColumnInfo(name = "created")
    private Date created;

    /**
     * Used when rows are read back; the created value set here is then overwritten with the stored
     * one.
     */
    public AutoBackupFailedUploadInfo() {
        created = DateUtils.getCurrentDateAsUTC();
    }

    public AutoBackupFailedUploadInfo(final int mediaId) {
        this.mediaId = mediaId;

        created = DateUtils.getCurrentDateAsUTC();
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(final int mediaId) {
        this.mediaId = mediaId;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(final int failureCount) {
        this.failureCount = failureCount;
    }

    /**
     * Changes only the in-memory count; the row changes only when the object is saved again, and a
     * saved count of 5 or more drops it from getViableUploadCandidates.
     */
    public void incrementFailureCount() {
        failureCount++;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(final Date created) {
        this.created = created;
    }
}
