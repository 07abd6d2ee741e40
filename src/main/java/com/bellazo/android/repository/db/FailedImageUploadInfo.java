/*
 * Room entity for failed_image_upload_t holding one failed upload of a media item within a job:
 * the job id, an album id string, the media id, an optional absolute path, and a creation date
 * stamped when the object is built. created is stored as epoch milliseconds through Converters,
 * and uid comes through inherited getUid and setUid. Instances are written and read by
 * FailedImageUploadInfoDAO_Impl, which queries them by job id.
 */
package com.bellazo.android.repository.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.Date;

/**
 * POJO class of a media upload work failure info record, persisted into the Room database
 * when a media upload work associated with an upstreamer job failed.
 *
 */
@Entity(tableName = "failed_image_upload_t")
public final class FailedImageUploadInfo extends PersistableObject {

    /**
     * hasValidMediaId treats every negative id as invalid, not just this one, and treats 0 as
     * valid.
     */
    public static final int INVALID_MEDIA_ID = -1;

    @ColumnInfo(name = "job_id")
    private int jobId;

    @ColumnInfo(name = "album_id")
    private String albumId;

    @ColumnInfo(name = "media_id")
    private int mediaId;

    @ColumnInfo(name = "abs_path")
    private String absPath;

    @TypeConverters({Converters.class})
    @ColumnInfo(name = "created")
    private Date created;

    /**
     * Used by the DAO when reading rows; created is then replaced with the stored column value.
     */
    public FailedImageUploadInfo() {
        created = DateUtils.getCurrentDateAsUTC();
    }

    /**
     * Leaves absPath null, which insert() stores as a NULL abs_path column.
     */
    public FailedImageUploadInfo(int jobId, String albumId, int mediaId) {
        this(jobId, albumId, mediaId, null);
    }

    public FailedImageUploadInfo(int jobId, String albumId, int mediaId, String absPath) {
        this.jobId = jobId;
        this.albumId = albumId;
        this.mediaId = mediaId;
        this.absPath = absPath;
        created = DateUtils.getCurrentDateAsUTC();
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * For example, 0 and 42 pass and -1 does not.
     */
    public boolean hasValidMediaId() {
        return mediaId >= 0;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }
}
