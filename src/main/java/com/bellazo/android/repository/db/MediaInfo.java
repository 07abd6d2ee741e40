/*
 * One row of the media_info table: a cached file's relative path, its album and image ids, size,
 * one-letter type and created and accessed timestamps. MediaDbHelper sums size to track disk
 * usage, and it updates accessed so that the least recently accessed rows can be found.
 */
package com.bellazo.android.repository.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Date;

@Entity(tableName = "media_info")
public final class MediaInfo extends PersistableObject
{
    @ColumnInfo(name = "accessed")
    private Date accessed;

    @ColumnInfo(name = "album_id")
    private String albumId;

    @ColumnInfo(name = "created")
    private Date created;

    @ColumnInfo(name = "image_id")
    private String imageId;

    @ColumnInfo(name = "relpath")
    private String relpath;

    /**
     * Summed by findMediaUsage and added to the bridge's usage in MediaDbHelper.save.
     */
    @ColumnInfo(name = "size")
    private long size;

    @ColumnInfo(name = "type")
    private char type;

    /**
     * Both timestamps start as the same Date object, so accessed equals created until setAccessed
     * or an update replaces it.
     */
    public MediaInfo()
    {
        created = DateUtils.getCurrentDateAsUTC();

        accessed = created;
    }

    @NonNull
    public Date getAccessed()
    {
        return accessed;
    }

    @NonNull
    public String getAlbumId()
    {
        return albumId;
    }

    @NonNull
    public Date getCreated()
    {
        return created;
    }

    @NonNull
    public String getImageId()
    {
        return imageId;
    }

    @NonNull
    public String getRelpath()
    {
        return relpath;
    }

    public long getSize()
    {
        return size;
    }

    public char getType()
    {
        return type;
    }

    public void setAccessed(final Date accessed)
    {
        this.accessed = accessed;
    }

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    public void setCreated(final Date created)
    {
        this.created = created;
    }

    public void setImageId(String imageId)
    {
        this.imageId = imageId;
    }

    /**
     * Stores the path normalized by {@link MediaInfoHelper#ensureRelPath(String)}.
     */
    public void setRelpath(final String relpath)
    {
        // Normalizing here makes the stored value match lookups that run ensureRelPath on their
        // argument.
        this.relpath = MediaInfoHelper.ensureRelPath(relpath);
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setType(char type)
    {
        if((type != 'T') && (type != 'F') && (type != 'O'))
        {
            throw new IllegalArgumentException("type != 'T', 'F', or 'O'");
        }
        this.type = type;
    }
}
