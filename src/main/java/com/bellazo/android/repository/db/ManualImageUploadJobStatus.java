package com.bellazo.android.repository.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.Date;

/**
 * Tracks the status of manual image upload jobs.
 * <p>
 * The 'set size' value indicates how many images are expected to be uploaded.
 * 'Images succeeded' and 'Images failed' values count how many of them
 * were uploaded successfully or not.
 * </p>
 * <p>
 * A job is considered active as long as {@link #isActive()} returns <code>true</code>
 * </p>
 */
@Entity(tableName = "manual_image_upload_job_status_t")
public final class ManualImageUploadJobStatus extends PersistableObject {

	@ColumnInfo(name = "job_id")
	private int jobId;

	@ColumnInfo(name = "album_id")
	private String albumId;

	@ColumnInfo(name = "set_size")
	private int setSize;
	
	@ColumnInfo(name = "active")
	private boolean active;
	
	@ColumnInfo(name = "images_succeeded")
	private int imagesSucceeded;
	
	@ColumnInfo(name = "images_failed")
	private int imagesFailed;
	
	@ColumnInfo(name = "modified")
	private Date modified;

	@ColumnInfo(name = "created")
	private Date created;

    /**
     * Rows read back are built with this constructor. Created and modified start as one shared
     * Date object, and the readers then overwrite both through the setters.
     */
    public ManualImageUploadJobStatus () {
        created = modified = DateUtils.getCurrentDateAsUTC();
    }

    @Ignore
    public ManualImageUploadJobStatus(final int jobId,
                                      final String albumId,
                                      final int setSize,
                                      final boolean active) {
        this.jobId = jobId;
        this.albumId = albumId;
        this.setSize = setSize;
        this.active = active;
        // As in the no-arg constructor, both timestamps refer to the same Date object.
        this.modified = created = DateUtils.getCurrentDateAsUTC();
    }

	/**
	 * Sets the images failed count to existing value + new value.
	 */
	public void addImagesFailed(final int imagesFailed) {
		// A negative argument is accepted as a correction, but the running total may not drop
		// below zero. For example, 3 plus -5 gives -2 and throws. A sum that passes
		// Integer.MAX_VALUE wraps negative and also throws.
		this.imagesFailed += imagesFailed;
		if (this.imagesFailed < 0)
			throw new IllegalStateException("'imagesFailed' cannot be less than 0.");
	}

	/**
	 * Sets the images succeeded count to existing value + new value.
	 */
	public void addImagesSucceeded(final int imagesSucceeded) {
		// Same rule as addImagesFailed: 2 plus -1 gives 1 and is kept, while 0 plus -1 throws.
		this.imagesSucceeded += imagesSucceeded;
		if (this.imagesSucceeded < 0)
			throw new IllegalStateException("'imagesSucceeded' cannot be less than 0.");
	}

	public String getAlbumId() {
		return albumId;
	}

	public Date getCreated() {
		return created;
	}
	
	public int getImagesFailed() {
		return imagesFailed;
	}
	
	public int getImagesSucceeded() {
		return imagesSucceeded;
	}
	
	public int getJobId() {
		return jobId;
	}
	
	public Date getModified() {
		return modified;
	}
	
	public int getSetSize() {
		return setSize;
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * This flag decides whether getActiveJobs or getInactiveJobs returns the row. It is stored as
	 * an integer, 1 or 0.
	 */
	public void setActive(final boolean active) {
		this.active = active;
	}
	
	public void setAlbumId(final String albumId) {
		this.albumId = albumId;
	}
	
	public void setCreated(Date created) {
        this.created = created;
    }

	/**
	 * Unlike addImagesFailed, this setter does no range check. Row readers use it to restore
	 * stored counts as they are.
	 */
	public void setImagesFailed(final int imagesFailed) {
		this.imagesFailed = imagesFailed;
	}

	public void setImagesSucceeded(final int imagesSucceeded) {
		this.imagesSucceeded = imagesSucceeded;
	}
	
	public void setJobId(final int jobId) {
		this.jobId= jobId;
	}

	public void setModified(Date modified) {
        this.modified = modified;
    }

	public void setSetSize(final int setSize) {
		this.setSize = setSize;
	}
	
}
