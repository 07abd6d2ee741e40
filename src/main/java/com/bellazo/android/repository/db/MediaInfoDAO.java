/*
 * Room queries on media_info that MediaDbHelper calls. Every relpath comparison uses COLLATE
 * NOCASE, so paths differing only in letter case are treated as one.
 */
package com.bellazo.android.repository.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.Date;
import java.util.List;

@Dao
public interface MediaInfoDAO
{
    @Query("DELETE FROM media_info where relpath= :relpath COLLATE NOCASE")
    int delete(String relpath);

    @Query("DELETE FROM media_info where id IN (:id)")
    int delete(int ... id);

    @Query("DELETE FROM media_info")
    void deleteAll();

    /**
     * Sorted by accessed, oldest first, and capped at 100 rows.
     */
    @Query("SELECT * FROM media_info ORDER BY `accessed` LIMIT 100")
    List<MediaInfo> findLeastUsedMedia();

    @Query("SELECT * FROM media_info WHERE `accessed`< :dateValue")
    List<MediaInfo> findMediaAccessedBefore(final String dateValue);

    @Query("SELECT SUM(`size`) FROM media_info")
    long findMediaUsage();

    @Query("SELECT DISTINCT * FROM media_info ORDER BY id")
    List<MediaInfo> getAll();

    @Query("SELECT DISTINCT * FROM media_info WHERE album_id IN (:albumId)")
    List<MediaInfo> getByAlbumId(int... albumId);

    @Query("SELECT DISTINCT * FROM media_info WHERE image_id IN (:imageId)")
    List<MediaInfo> getByImageId(int... imageId);

    @Query("SELECT DISTINCT * FROM media_info WHERE relpath= :relpath COLLATE NOCASE")
    List<MediaInfo> getByRelPath(String relpath);

    /**
     * Returns the new row's id, which MediaDbHelper.save checks before counting usage.
     */
    @Insert
    long insert(MediaInfo item);

    /**
     * Sets accessed on every matching row and returns how many rows changed; 0 means no path
     * matched.
     */
    @Query("UPDATE `media_info` SET accessed= :dateValue WHERE relpath= :relpath COLLATE NOCASE")
    int updateAccessTime(String relpath, Date dateValue);
}
